/*
 * Grid adapter that shows a list of LoadImage bitmaps, one ImageView per cell, and also keeps a
 * separate list of strings. Callers change the images through addPhoto, deletePhoto and
 * deleteSinglePhoto, and each of these notifies the grid. getView reuses recycled cells through a
 * ViewHolder tag and wraps the item's bitmap in a new BitmapDrawable on every call.
 */
package com.wd.camera3dVRFree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

// 数据适配器，适配GridView数据
public class ImageAdapter extends BaseAdapter {
	// 用来导入布局
	private LayoutInflater inflater = null;
	private List<LoadImage> picList = new ArrayList<LoadImage>();
	/**
	 * Strings that callers add and remove. getView never reads this list, and every photo deletion
	 * empties it.
	 */
	private List<String> picNumber = new ArrayList<String>();
	Context tContext;

	public static class ViewHolder { // 自定义控件集合
		public ImageView image1;
	}

	// 初始化
	public ImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.tContext = context;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	public void addNumber(String number) {
		this.picNumber.add(number);
	}

	public void delNumber(String number) {
		this.picNumber.remove(number);
	}

	/**
	 * Empties only the string list; the images stay in the grid.
	 */
	public void clear() {
		this.picNumber.clear();
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void addPhoto(LoadImage bmp) {
		picList.add(bmp);
		notifyDataSetChanged();
	}

	public void deletePhoto(List<LoadImage> listPics) {
		for (LoadImage pic : listPics) {
			// Items are matched with equals, and remove drops only the first match, so two equal
			// entries in picList need two entries in listPics to both go.
			if (picList.contains(pic)) {
				picList.remove(pic);
			}
		}
		picNumber.clear();
		notifyDataSetChanged();
	}

	public void deleteSinglePhoto(int index) {
		picList.remove(index);
		picNumber.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gallery_item, null);
			holder.image1 = (ImageView) convertView.findViewById(R.id.scan_img);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Resources res = tContext.getResources();
		BitmapDrawable bmpDraw = new BitmapDrawable(res, picList.get(position)
				.getBitmap());

		holder.image1.setImageDrawable(bmpDraw);
		return convertView;
	}
}
