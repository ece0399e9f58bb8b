#!/usr/bin/env bash
# Puts the AndroidX libraries of tools/android-libs.txt (group:version:type[:test] artifacts…) on Maven's class paths,
# their classes unpacked into target/classes (test-only ones into target/test-classes); compiles the app's and the
# libraries' resources with Debian's aapt into the APK that Robolectric reads, and the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
[ -f $out/resources.apk ] && exit 0
mkdir -p $out/aar $out/gen target/classes target/test-classes/com/android/tools
libs=$(while read -r coords names; do for a in $names; do echo "${coords/:/:$a:}"; done; done < tools/android-libs.txt)
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>l</groupId><artifactId>l</artifactId><version>1</version><dependencies>'
  for l in $libs; do IFS=: read -r g a v t s <<< "$l"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
  echo '</dependencies></project>'
} > $out/pom.xml
mvn -q -B -f $out/pom.xml dependency:copy-dependencies -DoutputDirectory=libs
res=() pkgs=()
for l in $libs; do IFS=: read -r g a v t s <<< "$l"
  dest=target/classes; [ "$s" = test ] && dest=target/test-classes
  [ $t = jar ] && { unzip -qo $out/libs/$a-$v.jar -d $dest; continue; }
  dir=$out/aar/$g.$a; unzip -qo $out/libs/$a-$v.aar -d $dir
  for j in $dir/classes.jar $dir/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
  pkgs+=("$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)")
  [ -d $dir/res ] || continue
  res+=(-S $dir/res)
  # framework-res is API 29: spell <id/> as an item, give lStar a local attribute and drop it from colour lists.
  find $dir/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  find $dir/res -path '*/color*' -name '*.xml' -exec sed -i -E 's#android:lStar="[^"]*"##g' {} +
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -F $out/resources.tmp -J $out/gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d target/classes $(find $out/gen -name R.java ! -path '*/br/com/galrario/app/*')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=br.com.galrario.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.apk" > target/test-classes/com/android/tools/test_config.properties
mv $out/resources.tmp $out/resources.apk
