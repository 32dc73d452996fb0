/*
 * Data-binding mapper for the app module: it names two library mappers as dependencies and answers
 * lookups from two static tables, one keyed by layout id and one by tag name. Both getDataBinder
 * overloads only check that a mapped layout's root view carries a tag and then return null, so no
 * binding is created here.
 */
package com.lorriro;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    public static class LayoutIdRegistry {
        public static final HashMap<String, Integer> idsByName = new HashMap<>(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> aBas = new ArrayList<DataBinderMapper>(2);
        aBas.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        aBas.add(new gun0912.tedimagepicker.DataBinderMapperImpl());
        return aBas;}
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // SparseIntArray.get returns 0 for an id it does not hold, so an unregistered layout skips
        // the tag check and yields null; only a positive mapped value demands a tag.
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An empty array returns null before views[0] is read, which would otherwise throw
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag name gives 0, the same result as a null tag, so 0 is the only not-found
        // value.
        Integer tmpVal = LayoutIdRegistry.idsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
}
