"""Lists what keeps the app's core cycle out of the build: compiles the included files plus the cycle's files
(KBApplication, LoginManager, NetRequest, NetworkSession, NetConnectionManager, or the files given as arguments)
with every excluded file they reach, and prints the files that have errors of their own (the whole javac output
goes to target/closure_err.log). Run from the project root after 'mvn -B -ntp -q compile'."""
import os,re,subprocess,sys,collections,tempfile
TMP=tempfile.mkdtemp()
root='src/main/java/'
allf=sorted(os.path.join(dp,f) for dp,_,fs in os.walk(root) for f in fs if f.endswith('.java'))
bysimple=collections.defaultdict(list)
for f in allf: bysimple[os.path.basename(f)[:-5]].append(f)
pom=open('pom.xml').read()
import fnmatch
ex=re.findall(r'<exclude name="([^"]+)"/>',pom)
def excluded(f):
    r=f[len(root):]
    for e in ex:
        if e.endswith('/**'):
            if r.startswith(e[:-2]): return True
        elif fnmatch.fnmatch(r,e): return True
    return False
inc=[f for f in allf if not excluded(f)]
gen=[os.path.join(dp,f) for d in ['target/generated-sources/r','stubs/java'] for dp,_,fs in os.walk(d) for f in fs if f.endswith('.java')]
P='src/main/java/co/kr/braterex/youfirsttab/'
S=set(sys.argv[1:] or [P+'KBApplication.java',P+'module/Login/LoginManager.java',P+'module/net/NetRequest.java',
                      P+'module/net/NetworkSession.java',P+'module/net/NetConnectionManager.java'])
subprocess.run(['mvn','-B','-ntp','-q','-Dstyle.color=never','dependency:build-classpath','-Dmdep.outputFile='+TMP+'/cp.txt'],check=True)
cp='target/classes:'+open(TMP+'/cp.txt').read().strip()
for it in range(30):
    lst=sorted(set(inc)|S)+gen
    open(TMP+'/cl.txt','w').write('\n'.join(lst)+'\n')
    r=subprocess.run(['javac','-nowarn','-proc:none','-Xmaxerrs','100000','-encoding','UTF-8','-d',TMP+'/clout','-cp',cp,'@'+TMP+'/cl.txt'],capture_output=True,text=True)
    added=0
    for m in re.finditer(r'symbol:\s+(?:class|variable) (\w+)',r.stderr):
        n=m.group(1)
        for f in bysimple.get(n,[]):
            if f not in S and f not in inc: S.add(f); added+=1
    for m in re.finditer(r'package ([\w.]+) does not exist',r.stderr):
        d=root+m.group(1).replace('.','/')
        # 'package Outer does not exist' is also javac's word for an unknown Outer in Outer.Inner
        for f in [f for f in allf if os.path.dirname(f)==d]+bysimple.get(m.group(1),[]):
            if f not in S and f not in inc: S.add(f); added+=1
    if not added: break
errs=collections.Counter(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error',r.stderr,re.M))
print('closure size',len(S),'files with errors',len(errs))
open('target/closure_err.log','w').write(r.stderr)
for f,c in errs.most_common(60): print(c,f)
