#!/usr/bin/env python3
"""Writes the view-binding classes for the app's layouts, as the Android build's view binding does.

For each src/main/res/layout/<name>.xml (unless its root says tools:viewBindingIgnore="true") it
writes <package>.databinding.<Name>Binding: a public final field for each view with an id (typed by
its tag; an <include> with an id gets the included layout's binding), getRoot(), inflate(...) and
bind(View), which fails with "Missing required view with ID: ..." when a view is absent.

Usage: viewbinding.py <res dir> <manifest> <output source dir>
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'
VIEW_PACKAGE = {'View', 'ViewGroup', 'ViewStub', 'TextureView', 'SurfaceView'}
SKIPPED = {'fragment', 'requestFocus', 'tag'}


def camel(name, upper):
    parts = [p for p in re.split(r'[_\W]+', name) if p]
    text = ''.join(p[0].upper() + p[1:] for p in parts)
    return text if upper else text[0].lower() + text[1:]


def view_class(element):
    tag = element.tag
    if tag == 'view':
        tag = element.get('class')
    if '.' in tag:
        return tag
    if tag in VIEW_PACKAGE:
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def id_name(element):
    value = element.get(ANDROID + 'id') or ''
    match = re.match(r'@\+?id/(\w+)$', value)
    return match.group(1) if match else None


def binding(package, layout, root):
    name = camel(layout, True) + 'Binding'
    merge = root.tag == 'merge'
    root_type = 'android.view.View' if merge else view_class(root)
    fields = []  # (field, type, id, included binding or None)
    seen = set()
    for element in root.iter():
        if element is root or element.tag in SKIPPED:
            continue
        ident = id_name(element)
        if not ident or ident in seen:
            continue
        seen.add(ident)
        if element.tag == 'include':
            included = re.match(r'@layout/(\w+)$', element.get('layout') or '')
            if not included:
                continue
            fields.append((camel(ident, False), camel(included.group(1), True) + 'Binding', ident, True))
        else:
            fields.append((camel(ident, False), view_class(element), ident, False))
    root_ident = None if merge else id_name(root)

    out = ['// Written by build/viewbinding.py from res/layout/%s.xml.' % layout,
           'package %s.databinding;' % package, '',
           'import android.view.LayoutInflater;', 'import android.view.View;',
           'import android.view.ViewGroup;', 'import androidx.viewbinding.ViewBinding;',
           'import androidx.viewbinding.ViewBindings;', 'import %s.R;' % package, '',
           'public final class %s implements ViewBinding {' % name,
           '  private final %s root_;' % root_type]
    if root_ident:
        out.append('  public final %s %s;' % (root_type, camel(root_ident, False)))
    for field, type_, _, _ in fields:
        out.append('  public final %s %s;' % (type_, field))
    params = ['%s root_' % root_type] + ['%s %s' % (t, f) for f, t, _, _ in fields]
    out.append('  private %s(%s) {' % (name, ', '.join(params)))
    out.append('    this.root_ = root_;')
    if root_ident:
        out.append('    this.%s = root_;' % camel(root_ident, False))
    for field, _, _, _ in fields:
        out.append('    this.%s = %s;' % (field, field))
    out.append('  }')
    out.append('  @Override public %s getRoot() { return root_; }' % root_type)
    if merge:
        out += ['  public static %s inflate(LayoutInflater inflater, ViewGroup parent) {' % name,
                '    if (parent == null) throw new NullPointerException("parent");',
                '    inflater.inflate(R.layout.%s, parent);' % layout,
                '    return bind(parent);', '  }']
    else:
        out += ['  public static %s inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }' % name,
                '  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {' % name,
                '    View root = inflater.inflate(R.layout.%s, parent, false);' % layout,
                '    if (attachToParent) parent.addView(root);',
                '    return bind(root);', '  }']
    out.append('  public static %s bind(View rootView) {' % name)
    args = ['(%s) rootView' % root_type]
    if not fields:
        out += ['    return new %s(%s);' % (name, args[0]), '  }', '}']
        return name, '\n'.join(out) + '\n'
    out.append('    int id;')
    out.append('    missingId: {')
    for field, type_, ident, included in fields:
        out.append('      id = R.id.%s;' % ident)
        if included:
            out.append('      View %s_view = ViewBindings.findChildViewById(rootView, id);' % field)
            out.append('      if (%s_view == null) break missingId;' % field)
            out.append('      %s %s = %s.bind(%s_view);' % (type_, field, type_, field))
        else:
            out.append('      %s %s = ViewBindings.findChildViewById(rootView, id);' % (type_, field))
            out.append('      if (%s == null) break missingId;' % field)
        args.append(field)
    out.append('      return new %s(%s);' % (name, ', '.join(args)))
    out.append('    }')
    out.append('    String missing = rootView.getResources().getResourceName(id);')
    out.append('    throw new NullPointerException("Missing required view with ID: ".concat(missing));')
    out.append('  }')
    out.append('}')
    return name, '\n'.join(out) + '\n'


def main(res, manifest, output):
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    layouts = os.path.join(res, 'layout')
    if not os.path.isdir(layouts):
        return
    target = os.path.join(output, *package.split('.'), 'databinding')
    os.makedirs(target, exist_ok=True)
    for file in sorted(os.listdir(layouts)):
        if not file.endswith('.xml'):
            continue
        root = ET.parse(os.path.join(layouts, file)).getroot()
        if root.get(TOOLS + 'viewBindingIgnore') == 'true':
            continue
        name, source = binding(package, file[:-4], root)
        with open(os.path.join(target, name + '.java'), 'w') as out:
            out.write(source)


if __name__ == '__main__':
    main(*sys.argv[1:4])
