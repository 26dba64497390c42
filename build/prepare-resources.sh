#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR on the class path, makes R.java for the
# app and for each AAR package with Debian's aapt, packs the resource apk, and writes Robolectric's test config.
#   usage: prepare-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$out/aar-unpacked
mkdir -p "$unpacked" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

# AAR classes: main AARs into target/classes, test-only AARs into target/test-classes
unpack() { # <aar dir> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$unpacked/$name
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$j" ] && (cd "$2" && jar xf "$j")
      done
      rm -f "$2/META-INF/MANIFEST.MF"; touch "$dir/.done"
    fi
  done
}
unpack "$out/aars" "$out/classes"
for aar in "$out"/aars-test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$out/aars/$(basename "$aar")" ] && rm -f "$aar"
done
unpack "$out/aars-test" "$out/test-classes"

# aapt over the app's resources and every AAR's
res_args=(-S "$base/src/main/res"); packages=()
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] || continue
  [ -e "$out/aars/$(basename "$dir").aar" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=aero.developer.iTravel.lao
PROPS
