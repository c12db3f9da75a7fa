#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs Debian's aapt over the app's and the AARs'
# resources: it writes R for the app and each library package, and the resource package that
# Robolectric loads (named in test_config.properties). Called by Maven in generate-sources.
set -euo pipefail
target=$1
gen=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar
classes=$target/classes
test_classes=$target/test-classes

# Classes unpacked by an earlier run go first, so a changed version leaves none behind.
for list in "$target"/aar-classes-*.list; do
    [ -f "$list" ] || continue
    while read -r f; do rm -f "$f"; done < "$list"
    rm -f "$list"
done
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$classes" "$test_classes"

res_args=()
packages=()

unpack() { # aar, classes dir, list
    local aar=$1 into=$2 list=$3
    local dir
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        { unzip -Z1 "$jar" | grep -v "/$" || true; } | sed "s|^|$into/|" >> "$list"
        unzip -q -o "$jar" -d "$into" -x 'META-INF/*' 2> /dev/null || [ $? -eq 11 ]
    done
    echo "$dir"
}

IFS=: read -r -a main_aars < <(cat "$target/aars-main.txt"; echo)
for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$classes" "$target/aar-classes-main.list")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 rejects <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

IFS=: read -r -a test_aars < <(cat "$target/aars-test.txt"; echo)
for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    unpack "$aar" "$test_classes" "$target/aar-classes-test.list" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenvelio.christmasgifts
PROPS
