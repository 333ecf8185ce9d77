"""Rewrites AAR res made for aapt2 into the form Debian's aapt (v1) accepts; idempotent."""
import os, re, sys

def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    # a format on an android: attr inside a styleable is a redefinition for aapt v1
    text = re.sub(r'(<attr[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr)\s+format="[^"]*"([^>]*name="android:[^"]+")', r'\1\2', text)
    return text

def main(dirs):
    macros = {}
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    t = open(os.path.join(root, f), encoding='utf-8').read()
                    for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                        macros[n] = v.strip()
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(root, f)
                t = open(p, encoding='utf-8').read()
                n = t
                if os.path.basename(root).startswith('values'):
                    n = fix_values(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', n))
                else:
                    n = re.sub(r'"@id/', '"@+id/', n)
                n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), n)
                if n != t:
                    open(p, 'w', encoding='utf-8').write(n)

if __name__ == '__main__':
    main([d for d in sys.argv[1:] if os.path.isdir(d)])
