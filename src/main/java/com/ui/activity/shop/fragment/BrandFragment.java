/*
 * Shows one Section's items as a plain list inside a BrandList or BusinessClass host and hands the
 * tapped item to that host's returnResult. The section travels in the fragment's arguments under
 * Section's class name.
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
import com.bean.SectionItem;
import com.ui.activity.goods.BrandList;
import com.ui.activity.goods.BusinessClass;

import core.base.BaseFragment;

/**
 * The pickers' second list: the items of one section; a tap returns the item to the caller.
 */
public class BrandFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Must be used to create the fragment, because onCreateView reads the section from the
	 * arguments.
	 */
	public static BrandFragment newInstance(Section section) {
		BrandFragment fragment = new BrandFragment();
		Bundle args = new Bundle();
		args.putSerializable(Section.class.getName(), section);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Section section = (Section) getArguments().getSerializable(Section.class.getName());
		ListView list = new ListView(getActivity());
		// simple_list_item_1 shows each item's toString.
		list.setAdapter(new ArrayAdapter<SectionItem>(getActivity(),
				android.R.layout.simple_list_item_1, section.getItems()));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SectionItem item = (SectionItem) parent.getItemAtPosition(position);
		// Any host other than BrandList is cast to BusinessClass, so only these two activities can
		// host it.
		if (getActivity() instanceof BrandList)
			((BrandList) getActivity()).returnResult(item);
		else
			((BusinessClass) getActivity()).returnResult(item);
	}
}
