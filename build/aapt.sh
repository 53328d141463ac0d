#!/bin/bash
# Run by Maven before compiling: unpacks the aars that Maven copied, puts the classes of the app's
# own (main) beside its classes and those of the test-only ones on the test class path, has
# Debian's aapt write R for the app and for each aar's package, and makes the radio-list
# stand-in's certificate when it is missing.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-aar-classes
res=() pkgs=()
for a in $T/aars/*/*.aar; do
  d=$T/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  if [[ $a == */test/* ]]; then
    unzip -qo $d/classes.jar -d $T/test-aar-classes
    continue
  fi
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
[ -f $T/radio-list.p12 ] || keytool -genkeypair -keystore $T/radio-list.p12 -storepass radiolist \
  -alias radio-list -keyalg RSA -dname CN=radio-list.example -ext SAN=dns:radio-list.example \
  -validity 3650 2>/dev/null
