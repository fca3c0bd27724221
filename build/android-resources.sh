#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into $1/aars: their classes go to the class
# path ($1/classes) and their resources, beside the app's, into R (one class per library package)
# and the resource package that Robolectric reads. $2 is the framework's resources for aapt, $3
# the folder for R's sources.
set -e
target=$1
resources="-S src/main/res"
packages=""
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && unzip -q "$aar")
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        resources="$resources -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
mkdir -p "$3"
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M src/main/AndroidManifest.xml \
    $resources -I "$2" -J "$3" -F "$target/resources.ap_"
