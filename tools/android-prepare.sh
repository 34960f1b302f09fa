#!/usr/bin/env bash
# Unpacks the AARs (copied to target/aar by the pom): the support library's classes into target/classes,
# Robolectric's test ones into target/test-aar-classes (surefire's extra class path). Then it runs
# Debian's aapt over the app's and the AARs' resources: R sources and target/resources.ap_.
set -euo pipefail
target=target
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-aar-classes"
res=()
packages=()
n=0
for scope in main test; do
  classes="$target/classes"
  [ "$scope" = test ] && classes="$target/test-aar-classes"
  [ -d "$target/aar/$scope" ] || continue
  for aar in $(find "$target/aar/$scope" -name '*.aar' | sort); do
    dir="$target/aar-unpacked/$n"
    n=$((n + 1))
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"; fi
    done
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  --extra-packages "$extra" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
