/*
 * Feeds a list or grid with items made of an icon above a label, each built from the i-th entry of
 * two parallel arrays.
 */
package cn.welleno.sdk.gosdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付方式列表: 图标和名称
 */
public class MyAdapter extends BaseAdapter {
	/**
	 * texts and icons are read at the same index, and getCount follows texts, so icons must be at
	 * least as long as texts.
	 */
	private final String[] texts;
	private final int[] icons;
	private final Context context;

	public MyAdapter(String[] texts, int[] icons, Context context) {
		this.texts = texts;
		this.icons = icons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the arrays are unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds a new vertical layout, centred, with the
		// icon above the text.
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setImageResource(icons[position]);
		TextView text = new TextView(context);
		text.setText(texts[position]);
		item.addView(icon);
		item.addView(text);
		return item;
	}
}
