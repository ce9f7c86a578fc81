#!/bin/sh
# Called by exec-maven-plugin (generate-sources) from the project directory, after
# maven-dependency-plugin has copied the AARs to target/aar/main (compile) and target/aar/test.
set -eu
T=target
rm -rf "$T/aapt" "$T/aar/x"
mkdir -p "$T/aapt/gen" "$T/classes" "$T/test-classes"

# Unpack each AAR; its classes.jar goes onto the class path (-o: overwrite, never prompt)
for scope in main test; do
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  for a in "$T/aar/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d="$T/aar/x/$scope/$(basename "$a" .aar)"
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -d "$out"
  done
done

# Resources: app first, then every AAR's res as overlay; an R class for each AAR package
# that has symbols (non-empty R.txt), except packages whose R.java the project ships itself.
res=""; pkgs=""
for d in "$T"/aar/x/main/*; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -f "src/main/java/$(echo "$p" | tr . /)/R.java" ] && continue
  pkgs="$pkgs:$p"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -J "$T/aapt/gen" -F "$T/aapt/resources.ap_"
