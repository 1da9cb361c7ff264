#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that maven-dependency-plugin copied
# to target/aar/{main,test} (classes.jar and libs/*.jar into target/classes or target/test-classes), then runs
# aapt once to make the R classes and the resources apk (with the assets) that Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
manifest_package=com.draratro.funimation
# The packages that get an R class beside the app's: the project's libraries and the media router stand-in (stubs/).
extra=com.dorvalia.ratiotv.library:com.dorvalia.ratiotv.mobile.library:com.draratro.funimation.shared:android.support.v7.mediarouter

res_dirs=()
for kind in main test; do
  out="$target/classes"; [ "$kind" = test ] && out="$target/test-classes"
  mkdir -p "$out"
  for aar in "$target/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
      done
      touch "$dir/.done"
    fi
    if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_dirs+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      extra="$extra:$pkg"
    fi
  done
done

# Resources of the outside libraries that have stand-ins in stubs/
[ -d "$base/stubs/res" ] && res_dirs+=(-S "$base/stubs/res")

# Assets: src/main/assets, plus the fonts the code loads (FontUtils.getTypeface), copied under the names it asks for
# from Debian's fonts-open-sans, fonts-roboto-unhinted and fonts-dejavu (.ci/run installs them).
assets="$target/assets"
rm -rf "$assets"; mkdir -p "$assets"
[ -d "$base/src/main/assets" ] && cp -R "$base/src/main/assets/." "$assets/"
fonts=/usr/share/fonts/truetype
for style in Regular Bold BoldItalic ExtraBold ExtraBoldItalic Italic Light LightItalic Semibold SemiboldItalic; do
  cp "$fonts/open-sans/OpenSans-$style.ttf" "$assets/"
done
while read -r name file; do
  cp "$fonts/$file" "$assets/$name"
done <<FONTS
roboto_regular.ttf roboto/unhinted/RobotoTTF/Roboto-Regular.ttf
roboto_italic.ttf roboto/unhinted/RobotoTTF/Roboto-Italic.ttf
roboto_black.ttf roboto/unhinted/RobotoTTF/Roboto-Black.ttf
roboto_black_italic.ttf roboto/unhinted/RobotoTTF/Roboto-BlackItalic.ttf
roboto_bold.ttf roboto/unhinted/RobotoTTF/Roboto-Bold.ttf
roboto_bold_italic.ttf roboto/unhinted/RobotoTTF/Roboto-BoldItalic.ttf
roboto_light.ttf roboto/unhinted/RobotoTTF/Roboto-Light.ttf
roboto_light_italic.ttf roboto/unhinted/RobotoTTF/Roboto-LightItalic.ttf
roboto_medium.ttf roboto/unhinted/RobotoTTF/Roboto-Medium.ttf
roboto_medium_italic.ttf roboto/unhinted/RobotoTTF/Roboto-MediumItalic.ttf
roboto_thin.ttf roboto/unhinted/RobotoTTF/Roboto-Thin.ttf
roboto_thin_italic.ttf roboto/unhinted/RobotoTTF/Roboto-ThinItalic.ttf
roboto_condensed.ttf roboto/unhinted/RobotoCondensed-Regular.ttf
roboto_condensed_italic.ttf roboto/unhinted/RobotoCondensed-Italic.ttf
roboto_bold_condensed.ttf roboto/unhinted/RobotoCondensed-Bold.ttf
roboto_bold_condensed_italic.ttf roboto/unhinted/RobotoCondensed-BoldItalic.ttf
helvetica_neue.ttf dejavu/DejaVuSans.ttf
helvetica_neue_medium.ttf dejavu/DejaVuSans.ttf
helvetica_neue_bold.ttf dejavu/DejaVuSans-Bold.ttf
helvetica_neue_bold_italic.ttf dejavu/DejaVuSans-BoldOblique.ttf
helvetica_neue_light.ttf dejavu/DejaVuSans-ExtraLight.ttf
helvetica_neue_light_italic.ttf dejavu/DejaVuSans-Oblique.ttf
helvetica_neue_ultra_light.ttf dejavu/DejaVuSans-ExtraLight.ttf
FONTS
mkdir -p "$target/generated-sources/r" "$target/robolectric"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  -A "$assets" \
  -I "$framework" \
  --custom-package "$manifest_package" --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/robolectric/resources.ap_"
