#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied on the class path,
# runs Debian's aapt over the app's and the AARs' resources (R classes and target/resources.ap_)
# and writes Robolectric's test_config.properties.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"
res=() packages=()
for aar in "$t"/aar-main/*.aar "$t"/aar-test/*.aar; do
  name=$(basename "$aar" .aar) out=$t/classes
  if [[ $aar == */aar-test/* ]]; then
    [[ -f $t/aar-main/$name.aar ]] && continue
    out=$t/test-classes
  fi
  d=$t/aar/$name
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [[ $out == "$t/test-classes" ]] && continue
  if [[ -d $d/res ]]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$d/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ixrovia.blackpink.wallpaper
EOF
