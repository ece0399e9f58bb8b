#!/usr/bin/env bash
# Unpacks the classes of tools/android-libs.txt (group:version:type[:test] artifacts) into target/(test-)classes and
# compiles the resources with aapt into the APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
[ -f $out/resources.apk ] && exit 0
mkdir -p $out/aar $out/gen target/classes target/test-classes/com/android/tools
res=() pkgs=()
while read -r coords names; do for a in $names; do IFS=: read -r g v t s <<< "$coords"
  f=$out/libs/$a-$v.$t
  [ -f $f ] || mvn -q -B dependency:copy -Dartifact=$g:$a:$v:$t -DoutputDirectory=$out/libs
  dest=target/classes; [ "$s" = test ] && dest=target/test-classes
  [ $t = jar ] && { unzip -qo $f -d $dest; continue; }
  dir=$out/aar/$g.$a; unzip -qo $f -d $dir
  for j in $dir/classes.jar $dir/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
  pkgs+=("$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)")
  [ -d $dir/res ] || continue
  res+=(-S $dir/res)
  # framework-res is API 29: <id/> becomes an item, lStar a local attribute, and colour lists lose it.
  find $dir/res -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g;
    s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g; s#android:lStar="[^"]*"##g' {} +
done; done < tools/android-libs.txt
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -F $out/resources.tmp -J $out/gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d target/classes $(find $out/gen -name R.java ! -path '*/br/com/galrario/app/*')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=br.com.galrario.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.apk" > target/test-classes/com/android/tools/test_config.properties
mv $out/resources.tmp $out/resources.apk
