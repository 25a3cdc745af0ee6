# Writes src/main/res/values/public.xml: pins each resource that res/ defines and that the first
# commit's R$*.java numbers, plus the bare numbers the code uses (literal_pins.txt). Run from the repo root.
import os, re, glob
JAVA='src/main/java/com/zalvania/comewell'; RES='src/main/res'
def rvals(kind):
    d={}
    p=os.path.join(JAVA,'R$%s.java'%kind)
    if os.path.exists(p):
        for m in re.finditer(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)',open(p).read()): d[m.group(1)]=int(m.group(2),0)
    return d
defined={}
for f in glob.glob(RES+'/*/*'):
    folder=os.path.basename(os.path.dirname(f)).split('-')[0]; name=os.path.basename(f).split('.')[0]
    if folder!='values': defined.setdefault(folder,set()).add(name)
    else:
        for m in re.finditer(r'<(item type="(\w+)"|(string|color|dimen|style|bool|integer|attr)) name="([\w.]+)"',open(f).read()):
            defined.setdefault(m.group(2) or m.group(3),set()).add(m.group(4))
pins={}
for kind in ['id','layout','anim','color','dimen','attr','bool','integer']:
    for n,v in rvals(kind).items():
        if n in defined.get(kind,()): pins[(kind,n)]=v
for l in open(os.path.join(os.path.dirname(os.path.abspath(__file__)),'literal_pins.txt')):
    k,n,v=l.split()
    if n in defined.get(k,()): pins[(k,n)]=int(v)
out=['<?xml version="1.0" encoding="utf-8"?>','<resources>']
for (k,n),v in sorted(pins.items(),key=lambda x:x[1]):
    out.append('\t<public type="%s" name="%s" id="0x%08x" />'%(k,n,v))
out.append('</resources>')
open(RES+'/values/public.xml','w').write('\n'.join(out)+'\n')
print(len(pins),'pins')
