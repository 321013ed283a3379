#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into target/classes, fetches
# highlight.js for the assets, makes R.java and the resource package with Debian's aapt, and writes
# Robolectric's test_config.properties.
# Usage: build/prepare.sh <target dir> [<output dir for R.java, resources.ap_ and test config>]
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$1"
out="${2:-$target}"
mkdir -p "$target/classes" "$target/aar-x" "$target/aar-classes" "$out"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/aar-classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
cp -r "$target/aar-classes/." "$target/classes/"

# highlight.js browser build and its vs style, from the npm registry
hl="$target/hljs"
if [ ! -f "$hl/package/highlight.min.js" ]; then
    mkdir -p "$hl"
    (cd "$hl" && npm pack --silent @highlightjs/cdn-assets@11.12.0 >/dev/null && tar xzf highlightjs-cdn-assets-*.tgz)
fi
assets="$out/assets"
rm -rf "$assets"
mkdir -p "$assets/highlight"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
cp "$hl/package/highlight.min.js" "$assets/highlight/highlight.pack.js"
cp "$hl/package/styles/vs.min.css" "$assets/highlight/vs.css"

gen="$out/generated-sources/r"
mkdir -p "$gen"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$assets" -F "$out/resources.ap_"

config="$out/robolectric/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.norritec.workshopforstm32
PROPS
