#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) from ${project.basedir}; $1 is the build dir.
# Needs Debian packages: aapt, android-framework-res, unzip.
# Input : target/aar/{main,test}/*.aar  (copied by maven-dependency-plugin)
#         target/tools/*.jar            (copied by maven-dependency-plugin)
# Output: target/classes, target/test-classes (AAR classes.jar contents)
#         target/generated-sources/r          (R.java: app + every AAR package)
#         target/resources.ap_                (compiled resources for Robolectric)
#         target/kae/android-extensions.jar   (synthetic plugin, un-shaded for kotlin-maven-plugin)
set -eu
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. kotlin-android-extensions is published against kotlin-compiler-embeddable
#    (org.jetbrains.kotlin.com.intellij.*); kotlin-maven-plugin runs kotlin-compiler
#    (com.intellij.*). Undo the relocation.
mkdir -p $T/kae
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $T/kae/rules.txt
java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process $T/kae/rules.txt \
    $T/tools/kotlin-android-extensions.jar $T/kae/android-extensions.jar

# 2. Explode each AAR; put its classes.jar (and libs/*.jar) on the class path.
mkdir -p $T/classes $T/test-classes
for scope in main test; do
    out=$T/classes
    if [ $scope = test ]; then out=$T/test-classes; fi
    for aar in $T/aar/$scope/*.aar; do
        if [ ! -f "$aar" ]; then continue; fi
        d=${aar%.aar}
        rm -rf "$d"
        # exit code 11 = some of the patterns (libs/*, res/*) absent in this AAR
        unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || [ $? -eq 11 ]
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
        done
    done
done

# 3. R.java for com.xxx.mipan and for every AAR package (AARs ship no R class),
#    plus the resource APK Robolectric loads. aapt2 (same Debian package as aapt):
#    aapt 1 rejects AAR values.xml (<id name=..>, duplicate <attr> in styleables).
#    Overlay order: libraries first, app last (last one wins).
rm -rf $T/aapt2 $T/generated-sources/r
mkdir -p $T/aapt2 $T/generated-sources/r
OVERLAYS=""
PKGS=""
for d in $T/aar/main/*/; do
    n=$(basename "$d")
    if [ -d "${d}res" ]; then
        aapt2 compile --dir "${d}res" -o $T/aapt2/$n.zip
        OVERLAYS="$OVERLAYS -R $T/aapt2/$n.zip"
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
    if [ -n "$p" ]; then PKGS="$PKGS${PKGS:+:}$p"; fi
done
# Packages of libraries whose code is in src/main/java (not AARs) but whose res were merged
# into src/main/res: they need their own R class with the same ids as the app R.
PKGS="$PKGS:me.aichain.videoplayerlibrary:com.luck.picture.lib"
aapt2 compile --dir src/main/res -o $T/aapt2/app.zip
# androidx.core >= 1.7 references android:attr/lStar (API 31), absent from the API-29 framework-res.apk.
# A 1-attr APK with package "android" (aapt2 gives it id 0x01 by itself) supplies it, with its real id.
# (android-all's own resources.arsc, API 35, is unreadable for this aapt2: "android:color/black not found")
aapt2 compile --dir tools/framework-ext/res -o $T/aapt2/framework-ext.zip
aapt2 link --manifest tools/framework-ext/AndroidManifest.xml $T/aapt2/framework-ext.zip -o $T/aapt2/framework-ext.apk
aapt2 link -I $FRAMEWORK -I $T/aapt2/framework-ext.apk --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    $OVERLAYS -R $T/aapt2/app.zip \
    --java $T/generated-sources/r --extra-packages "$PKGS" -o $T/resources.ap_
