"""Recomputes the Java entries of pom.xml's exclude list: every .java file under src/main/java that compiles (with
R.java, stubs/java and the Kotlin classes of a 'mvn clean compile') is brought in, by a javac fixed point; the .kt
entries are kept as written. Run from the project root after 'mvn -B -ntp -q clean compile':
    python3 tools/exclude_list.py
then 'mvn -B -ntp -q compile' to confirm (Kotlin and ButterKnife)."""
import os, re, subprocess, sys, collections, tempfile
tmp=tempfile.mkdtemp(prefix='excl')
root='src/main/java/'
pom=open('pom.xml').read()
cur=re.findall(r'<exclude name="([^"]+)"/>',pom)
kt=[e for e in cur if e.endswith('.kt')]
allf=sorted(os.path.join(dp,f) for dp,_,fs in os.walk(root) for f in fs if f.endswith('.java'))
gen=[os.path.join(dp,f) for dp,_,fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
extra=["stubs/java"]
for r in extra: gen+= [os.path.join(dp,f) for dp,_,fs in os.walk(r) for f in fs if f.endswith('.java')]
good=list(allf)
subprocess.run(['mvn','-B','-ntp','-q','-Dstyle.color=never','dependency:build-classpath','-Dmdep.outputFile='+tmp+'/cp.txt'],check=True)
cp='target/classes:'+open(tmp+'/cp.txt').read().strip()
while True:
    open(tmp+'/list.txt','w').write('\n'.join(good+gen)+'\n')
    r=subprocess.run(['javac','-nowarn','-proc:none','-Xmaxerrs','100000','-encoding','UTF-8','-d',tmp+'/out','-cp',cp,'@'+tmp+'/list.txt'],capture_output=True,text=True)
    bad=set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error',r.stderr,re.M))
    badgen=[b for b in bad if not b.startswith(root)]
    if badgen: print('ERRORS IN NON-APP SOURCES',badgen); print(r.stderr[:3000]); sys.exit(1)
    if not bad: break
    good=[f for f in good if f not in bad]
    print('excluding',len(bad),'left',len(good))
goodrel=set(f[len(root):] for f in good)
allrel=[f[len(root):] for f in allf]
bad=set(f for f in allrel if f not in goodrel)
under=collections.defaultdict(list)
for f in allrel:
    parts=f.split('/')
    for i in range(1,len(parts)): under['/'.join(parts[:i])].append(f)
# dirs fully bad (java) and containing no kt files that are compiled
ktfiles=[os.path.join(dp,f)[len(root):] for dp,_,fs in os.walk(root) for f in fs if f.endswith('.kt')]
def kt_excluded(k):
    import fnmatch
    return any(fnmatch.fnmatch(k, e.replace('**','*')) for e in kt) or any(k.startswith(e[:-2]) for e in cur if e.endswith('/**'))
full=set(d for d,fs in under.items() if all(x in bad for x in fs) and all(kt_excluded(k) for k in ktfiles if k.startswith(d+'/')))
out=[];cov=[]
for d in sorted(full,key=lambda d:(d.count('/'),d)):
    if any(d.startswith(c+'/') for c in cov): continue
    cov.append(d); out.append(d+'/**')
for f in sorted(bad):
    if not any(f.startswith(c+'/') for c in cov): out.append(f)
for k in kt:
    if not any(k.startswith(c+'/') for c in cov): out.append(k)
out=sorted(set(out))
start=pom.index('                                        <exclude name=')
end=pom.rindex('"/>',0,pom.index('</fileset>'))+3
pom=pom[:start]+'\n'.join('                                        <exclude name="%s"/>'%l for l in out)+pom[end:]
open('pom.xml','w').write(pom)
print('entries',len(out),'excluded java files',len(bad),'compiled',len(goodrel))
