#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AAR dependencies onto the class path, links src/main/res with the AARs' res by
# Debian's aapt into target/resources.ap_ and writes R for the app and for each library package.
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3; EXTRA=${4:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
cd "$BASE"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/aar"
stamp="$TARGET/aar/.stamp"
list=$(ls "$TARGET/aar-files" "$TARGET/aar-test-files" 2>/dev/null | sort | md5sum | cut -d' ' -f1)
if [ "$(cat "$stamp" 2>/dev/null)" != "$list" ]; then
  rm -rf "$TARGET/aar"; mkdir -p "$TARGET/aar"
  for kind in aar-files:classes aar-test-files:test-classes; do
    src=${kind%%:*}; dst=${kind##*:}
    for f in "$TARGET/$src"/*.aar; do
      [ -e "$f" ] || continue
      d="$TARGET/aar/$src/$(basename "$f" .aar)"; mkdir -p "$d"
      unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -d "$TARGET/$dst" -x 'META-INF/*' >/dev/null 2>&1 || true
      done
    done
  done
  python3 "$BASE/tools/resfix.py" "$TARGET"/aar/aar-files/*/res
  echo "$list" > "$stamp"
fi
res_args=(-S src/main/res)
for r in "$TARGET"/aar/aar-files/*/res; do [ -d "$r" ] && res_args+=(-S "$r"); done
asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${asset_args[@]}" -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" \
  --custom-package "$PKG" -F "$TARGET/resources.ap_"
rdir="$TARGET/generated-sources/r/${PKG//.//}"
sed -i 's/public static final class/public static class/; s/^public final class R/public class R/' "$rdir/R.java"
classes=$(grep -oE 'public static class [a-z_]+' "$rdir/R.java" | awk '{print $4}')
pkgs=$(echo "$EXTRA" | tr ',' ' ')
for m in "$TARGET"/aar/aar-files/*/AndroidManifest.xml; do
  pkgs="$pkgs $(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)"
done
for p in $(echo "$pkgs" | tr ' ' '\n' | sort -u); do
  [ "$p" = "$PKG" ] && continue
  out="$TARGET/generated-sources/r/${p//.//}/R.java"; mkdir -p "$(dirname "$out")"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $PKG.R.$c {}"; done
    echo "}"; } > "$out"
done
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$PKG
PROPS
