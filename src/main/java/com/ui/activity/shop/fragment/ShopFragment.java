/*
 * Lists the sections its host provides, either BrandList's brands or BusinessClass's classes, and
 * passes a tapped section to the host's showBrand. It keeps no state of its own; the host owns the
 * data.
 */
package com.ui.activity.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bean.Section;
import com.ui.activity.goods.BrandList;
import com.ui.activity.goods.BusinessClass;

import core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickers' first list: the sections of BrandList or BusinessClass; a tap opens the section.
 */
public class ShopFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public static ShopFragment newInstance() {
		return new ShopFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host type decides the source, and any host other than BrandList is cast to
		// BusinessClass.
		List<Section> sections = getActivity() instanceof BrandList ? ((BrandList) getActivity())
				.getBrands() : ((BusinessClass) getActivity()).getClasses();
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<Section>(getActivity(), android.R.layout.simple_list_item_1,
				sections == null ? new ArrayList<Section>() : sections));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Section section = (Section) parent.getItemAtPosition(position);
		// Same host rule as in onCreateView.
		if (getActivity() instanceof BrandList)
			((BrandList) getActivity()).showBrand(section);
		else
			((BusinessClass) getActivity()).showBrand(section);
	}
}
