#!/bin/bash
# Run by pom.xml in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their
# classes in target/classes and makes R (app and libraries) with Debian's aapt from res/.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
for a in $T/aars/*/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # androidx.cardview.R stands in the sources
    if [ -n "$p" ] && [ "$p" != androidx.cardview ]; then PKGS+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -J $T/generated-sources/r \
    --custom-package com.bradetra.android --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -F $T/resources.ap_
