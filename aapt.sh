# Unpacks the AARs given, puts their classes on the class path, makes R and the resource apk.
set -e
shopt -s nullglob
cd target
for a in "$@"; do d=libs/$(basename "$a" .aar); mkdir -p $d; unzip -qo "$a" -d $d; done
for j in libs/*/classes.jar libs/*/libs/*.jar; do unzip -qo $j -d classes; done
# Debian's aapt reads no aapt2-only syntax.
sed -i -E 's/<id name=/<item type="id" name=/; s/(<attr) format="[^"]*"( name="android:)/\1\2/' libs/*/res/values*/*.xml
res=; pkgs=com.config.flurry
for d in libs/*; do
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  if [ -s $d/R.txt ]; then pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml); fi
done
rm -rf gen; mkdir gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -A ../src/main/assets --extra-packages $pkgs -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
