#!/usr/bin/env bash
# Build step run by the pom (maven-antrun-plugin): unpacks the AARs that Maven copied to
# target/aar (target/aar-test for test scope), putting their classes in target/classes
# (target/test-classes), then runs Debian's aapt over the app's res and every AAR's res. aapt
# writes an R class for vm.bus and for each library package into target/generated-sources/r,
# and the resource package target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target

unpack() { # folder of AARs, classes folder
  mkdir -p "$2"
  for aar in "$1"/*/*.aar; do
    [ -e "$aar" ] || continue
    d=$(dirname "$aar")
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

res=(-S src/main/res) pkgs=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aapt" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/aapt" -F "$T/resources.ap_"
# aapt also writes a Manifest.java beside each R; the committed vm/bus/Manifest.java is the one kept.
(cd "$T/aapt" && find . -name R.java -exec cp --parents {} "$T/generated-sources/r" \;)
