#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar-deps (their classes go into target/classes, laid
# anew each build so that no class of a file now on the not-yet-compiled list stays behind, or into
# target/test-classes for the test libraries), then runs Debian's aapt: R classes for the app and each
# package that imports its own R, and target/app.ap_ (the resources and assets that Robolectric loads).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
mkdir -p "$target/aars" "$target/aar-classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=(
  com.meituan.banma.im_bz
  com.dianping.peacock.video
  com.horcrux.svg
  com.meituan.android.common.ui
  com.meituan.android.mrn
  com.meituan.android.yoda
  com.meituan.banma.base.common.ui
  com.meituan.banma.bioassay
  com.meituan.banma.base.net
  com.meituan.banma.im_bz
  com.meituan.banma.mrn
  com.meituan.banma.rn_camera
  com.meituan.passport
  com.meituan.msi.camera
  com.meituan.uuid
  com.sankuai.titans.knbweb.delegate
  mtscan.android.meituan.com.onekeylogin
)
while IFS= read -r aar; do
  name=$(basename "$aar" .aar)
  group=$(dirname "$(dirname "$(dirname "${aar#$target/aar-deps/}")")" | tr / .)
  dir="$target/aars/$group.$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case "$group" in androidx.test*) out="$target/test-classes" ;; *) out="$target/aar-classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$out" && jar xf "$jar" && rm -rf META-INF)
    done
    touch "$dir/.done"
  fi
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$target/aar-deps" -name '*.aar' | sort)
rm -rf "$target/classes"; cp -a "$target/aar-classes" "$target/classes"
# Kotlin compiles the .kt files that the pom's list of not-yet-compiled files doesn't name.
rm -rf "$target/kotlin-src"; mkdir -p "$target/kotlin-src"
(cd "$base/src/main/java" && find . -name '*.kt' | sed 's|^\./||') | while IFS= read -r kt; do
  grep -qF "<exclude>$kt</exclude>" "$base/pom.xml" || { mkdir -p "$target/kotlin-src/$(dirname "$kt")"; cp "$base/src/main/java/$kt" "$target/kotlin-src/$kt"; }
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_"
