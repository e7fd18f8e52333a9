#!/usr/bin/env bash
# Unzips each AAR in $1/aar-files into $1/aars/NAME and merges their classes.jar
# (and any libs/*.jar) into $1/android-libs-classes.jar.
set -euo pipefail
target=$1
rm -rf "$target/aars" "$target/merged-classes"
mkdir -p "$target/aars" "$target/merged-classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$target/aars/$name"
  for jar in "$target/aars/$name/classes.jar" "$target"/aars/"$name"/libs/*.jar; do
    # exit code 11: the jar holds nothing but META-INF (support-v4 is such an umbrella)
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -d "$target/merged-classes" -x 'META-INF/*' || [ $? = 11 ]
  done
done
rm -f "$target/android-libs-classes.jar"
(cd "$target/merged-classes" && jar cf "$target/android-libs-classes.jar" .)
