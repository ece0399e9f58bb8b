package br.com.galrario.app;

/**
 * Configuracao de build do aplicativo.
 * Define o dominio do backend.
 */
public final class BuildConfig {
  public static final boolean DEBUG            = Boolean.parseBoolean("true");
  public static final String  APPLICATION_ID   = "br.com.galrario.app";
  public static final String  BUILD_TYPE       = "debug";
  public static final int     VERSION_CODE     = 6;
  public static final String  VERSION_NAME     = "1.2.0";

  /** URL base do backend. */
  public static final String  NTXA_BASE_URL    = "https://backend.example";
}
