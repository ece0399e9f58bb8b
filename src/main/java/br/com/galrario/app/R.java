package br.com.galrario.app;

/**
 * Referencias a recursos do aplicativo.
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}
    public static int ntxa_blue = 0x7f020007;
    public static int black     = 0x7f020002;
    public static int white     = 0x7f02000a;
  }

  public static final class drawable {
    private drawable() {}
    public static int ic_ntxa = 0x7f040006;
  }

  public static final class style {
    private style() {}
    public static int Theme_NTXA = 0x7f080009;
  }
}
