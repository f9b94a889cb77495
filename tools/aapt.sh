#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar-files and puts its classes in target/classes, which is on the
# compile and test class paths. Then links src/main/res with the AARs' resources against Debian's
# framework-res.apk: writes R.java for the app and for each AAR's package, the resource APK that Robolectric
# reads, and the test_config.properties that points Robolectric at it.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
res_dirs=("$root/src/main/res")
mkdir -p "$target/classes"
for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    [ "$aar" -nt "$file" ] && continue
    rm -rf "$aar" && mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF)
    done
done
packages=()
for aar in "$target"/aars/*/; do
    manifest="$aar/AndroidManifest.xml"
    [ -f "$manifest" ] || continue
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 knows no <id> tag
        find "$aar/res" -path '*/values*' -name '*.xml' -exec \
            perl -0pi -e 's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g' {} +
        res_dirs+=("$aar/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
done
python3 "$root/tools/res_pins.py" "$target/res-pins" "${res_dirs[@]}"
res_args=()
for dir in "${res_dirs[@]}" "$target/res-pins"; do res_args+=(-S "$dir"); done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=co.kr.braterex.youfirsttab
PROPS
