#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the simple-xml 2.7.1 sources that maven-dependency-plugin
# unpacked to target/simple-xml/sources and applies stubs/simple-xml-2.7.1.patch to the copy, which is compiled
# with the app (build-helper add-source).
set -euo pipefail
target="$1"
patch_file="$(cd "$(dirname "$0")/.." && pwd)/stubs/simple-xml-2.7.1.patch"
out="$target/generated-sources/simple-xml"
[ "$out/.patched" -nt "$patch_file" ] && exit 0
rm -rf "$out"; mkdir -p "$out"
cp -r "$target/simple-xml/sources/." "$out/"
patch -s -p1 -d "$out" < "$patch_file"
touch "$out/.patched"
