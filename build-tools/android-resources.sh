#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class path, their resources for aapt) and
# runs Debian's aapt once: R.java for the app and each library that reads its own R, and the
# binary resource apk that Robolectric loads.
set -eu
base="$1"; target="$2"; framework="$3"
work="$target/aars"
res_args=(-S "$base/src/main/res")
packages="com.app.commonlibrary"

unpack() { # unpack <aar folder> <class output folder>
    local dir="$1" out="$2" aar name tmp
    [ -d "$dir" ] || return 0
    mkdir -p "$out"
    for aar in "$dir"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        tmp="$work/x/$name"
        rm -rf "$tmp"; mkdir -p "$tmp"
        unzip -q -o "$aar" -d "$tmp"
        for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$out" && unzip -q -o "$jar" -x 'META-INF/*')
        done
        if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
            res_args+=(-S "$tmp/res")
        fi
        if [ -s "$tmp/R.txt" ]; then
            local pkg
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)
            [ -n "$pkg" ] && packages="$packages:$pkg"
        fi
    done
}

unpack "$work/main" "$target/classes"
unpack "$work/test" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${res_args[@]}" "${assets[@]}" \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/app-res.apk"
