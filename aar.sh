mkdir -p target/gen;cd target
(echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><configuration><artifactItems>'
while read g v l;do for a in $l;do t=${a##*.};[ $t = jar ]||t=aar;echo "<artifactItem><groupId>$g</groupId><artifactId>${a%.jar}</artifactId><version>$v</version><type>$t</type></artifactItem>";done;done<../aars
echo '</artifactItems></configuration></plugin></plugins></build></project>')>d.xml
mvn -q -f d.xml dependency:copy -DoutputDirectory=d -Dmaven.repo.local=$1
mv d/kotlin-c* c.jar
for f in d/*.aar;do unzip -qo $f -d $f.x;done
for j in d/*.jar d/*/classes.jar d/*/libs/*.jar;do unzip -qo $j -d classes;done
sed -i 's/<id /<item type="id" /;/android:lStar/d' d/*/res/values/values.xml
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf " -S %s" d/*/res) -I /usr/share/android-framework-res/framework-res.apk -J gen -F r.ap_ --extra-packages $(grep -ho 'package="[^"]*' d/*/AndroidManifest.xml|cut -c10-|paste -sd:)&&javac -d classes $(find gen -name R.java ! -path '*/privorio/pagedeck/*')
