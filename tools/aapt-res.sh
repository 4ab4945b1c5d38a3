#!/bin/bash
# Generate R.java for the app package (aapt) and, for every AAR package with an R.txt,
# a small R.java with just that AAR's symbols (gen-lib-r.py), plus a
# resource APK (resources.arsc + compiled XML) for Robolectric's binary mode,
# using Debian's aapt (v1, Android 10) against Debian's framework-res.apk (API 29).
# usage: aapt-res.sh <basedir> <builddir>
set -euo pipefail
B=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$T/aars
OUT_R=$T/generated-sources/r
APK=$T/resources.ap_
STAMP=$T/aapt.stamp
# skip when nothing changed (res, manifest, unpacked AARs)
if [ -f "$STAMP" ] && [ -f "$APK" ] && \
   [ -z "$(find "$B/src/main/res" "$B/src/main/assets" "$B/src/main/AndroidManifest.xml" "$AARS" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "aapt: up to date"; exit 0
fi
args=(-S "$B/src/main/res")
assets=()
[ -d "$B/src/main/assets" ] && assets+=(-A "$B/src/main/assets")
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done
rm -rf "$OUT_R" "$T/aapt-symbols"; mkdir -p "$OUT_R" "$T/aapt-symbols"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I "$FW" -J "$OUT_R" --output-text-symbols "$T/aapt-symbols" -F "$APK"
{ set +x; } 2>/dev/null
# the app's other packages share its one resource set: the same R there, and ButterKnife's R2 (R with
# another name) in the packages whose files import it
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
APP_R=$OUT_R/${PKG//.//}/R.java
for p in com.talrarel.earnmoney me.bakumon.moneykeeper; do
  mkdir -p "$OUT_R/${p//.//}"; sed "s/^package .*;/package $p;/" "$APP_R" > "$OUT_R/${p//.//}/R.java"
done
for p in com.raldeto.redorchard com.talrarel.earnmoney; do
  sed 's/^public final class R {/public final class R2 {/' "$OUT_R/${p//.//}/R.java" > "$OUT_R/${p//.//}/R2.java"
done
python3 "$(dirname "$0")/gen-lib-r.py" "$T/aapt-symbols/R.txt" "$AARS" "$OUT_R"
touch "$STAMP"
