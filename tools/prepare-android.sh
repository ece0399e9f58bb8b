#!/usr/bin/env bash
# Puts the AndroidX libraries of tools/android-libs.txt on Maven's class paths (their classes unpacked into
# target/classes, test-only ones into target/test-classes), compiles the app's and the libraries' resources
# with Debian's aapt into the APK that Robolectric reads, and compiles the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
[ -f $out/resources.apk ] && exit 0
mkdir -p $out/libs $out/aar target/classes target/test-classes
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v t s; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done < tools/android-libs.txt
  echo '</dependencies></project>'
} > $out/pom.xml
mvn -q -B -f $out/pom.xml dependency:copy-dependencies -DoutputDirectory=libs
res=() pkgs=()
while IFS=: read -r g a v t s; do
  dest=target/classes; [ "$s" = test ] && dest=target/test-classes
  if [ "$t" = jar ]; then unzip -qo $out/libs/$a-$v.jar -d $dest; continue; fi
  dir=$out/aar/$g.$a; unzip -qo $out/libs/$a-$v.aar -d $dir
  for j in $dir/classes.jar $dir/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
  pkgs+=("$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)")
  if [ -d $dir/res ]; then
    res+=(-S $dir/res)
    find $dir/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    find $dir/res -path '*/color*' -name '*.xml' -exec sed -i -E 's#android:lStar="[^"]*"##g' {} +
  fi
done < tools/android-libs.txt
mkdir -p $out/gen
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -F $out/resources.tmp -J $out/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d target/classes $(find $out/gen -name R.java ! -path '*/br/com/galrario/app/*')
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=br.com.galrario.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.apk" > target/test-classes/com/android/tools/test_config.properties
mv $out/resources.tmp $out/resources.apk
