/*
 * Draws each NewsToolProfile as one row: a new-item icon shown only for unvisited items, a next
 * arrow, and the title. The title goes through token replacement and HTML parsing, so only its
 * plain text is shown. Text and background styling come from the NewsToolBehaviour given to the
 * constructor, whose TextViewBehavior is shared by every label.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.newstool.NewsToolBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

import java.util.ArrayList;

public class NewsAdpater extends ArrayAdapter {

	private final AppCompatActivity ctx;
	private final ArrayList<NewsToolProfile> newsDataNodes;
	private final String nextArrowDrawable;
	private final String refreshDrawable;
	private final NewsToolBehaviour newsToolBehaviour;


	static class ListRowHolder {
		TextView txtDate;
		ImageView imgNavigator;
		TextView txtNews;
		View imgNewIcon;
	}

	/**
	 * The context must be an AppCompatActivity, since it is cast without a check; both image paths
	 * are built once here and reused for every row.
	 */
	public NewsAdpater(Context con, int id,
					   ArrayList<NewsToolProfile> newslists,
					   NewsToolBehaviour newsToolBehaviour) {
		super(con, id, newslists);
		ctx = (AppCompatActivity) con;
		newsDataNodes = newslists;
		this.newsToolBehaviour=newsToolBehaviour;
		nextArrowDrawable = Constants.getCommonImagesPath(ctx) + "/" +newsToolBehaviour.getNewsNextArrowImg();
		refreshDrawable=Constants.getNewsToolViewImagesPath(ctx)+"/"+newsToolBehaviour.getRefreshImageName();

	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder listRowHolder;

		if (convertView == null) {
			listRowHolder = new ListRowHolder();

			convertView = layoutInflater.inflate(R.layout.news_list_item,
					parent, false);

			listRowHolder.txtDate = (TextView) convertView
					.findViewById(R.id.txtMainlabelDate);
			listRowHolder.imgNavigator = (ImageView) convertView
					.findViewById(R.id.imgNavigator);
			listRowHolder.txtNews = (TextView) convertView
					.findViewById(R.id.txtMainlabelNews);
			listRowHolder.imgNewIcon=convertView.findViewById(R.id.imgNewIcon);
			convertView.setTag(listRowHolder);

		} else {
			listRowHolder = (ListRowHolder) convertView.getTag();
		}


		// Both images are set on every call, so a recycled row needs no extra handling.
		Constants.getBitmapsHolder(ctx).setBitmap(listRowHolder.imgNewIcon, refreshDrawable,
                ctx.getResources().getInteger(R.integer.small_icon_height));
		Constants.getBitmapsHolder(ctx).setBitmap(listRowHolder.imgNavigator, nextArrowDrawable,
				ctx.getResources().getInteger(R.integer.small_icon_height));

		// Visibility is set in both branches because a recycled row may still hold the other
		// state.
		if(!newsDataNodes.get(idx).isIsvisited()){

            listRowHolder.imgNewIcon.setVisibility(View.VISIBLE);

        }else{
            listRowHolder.imgNewIcon.setVisibility(View.INVISIBLE);

        }
		ResourceManager.setDrawable(convertView,
                newsToolBehaviour.getToclistTextViewBehaviour().getBgColor());
		// The same TextViewBehavior receives the date and then the title, so setText must come
		// right before each apply to give each label its own text.
		TextViewBehavior textViewBehavior=newsToolBehaviour.getToclistTextViewBehaviour();
		textViewBehavior.setText(newsDataNodes.get(idx).getDate());
		textViewBehavior.apply(ctx,listRowHolder.txtDate);


		// The date is styled into txtDate but then hidden, so only the title appears.
		listRowHolder.txtDate.setVisibility(View.GONE);
		Spanned html_text;
		// Three fixed tokens in the title are replaced before HTML parsing: one by a hyphen, one
		// by a quote surrounded by spaces, and one by the Unicode replacement character.
		String titlle=newsDataNodes.get(idx).getTitle().replace("##1024", "-").replace("##1025", " \" ").replace("##1026", "\ufffd");
		// API 24 and above use the overload that takes flags; older versions have only the
		// one-argument fromHtml, and toString then drops the markup.
		if (Build.VERSION.SDK_INT >= 24) {
            html_text = Html.fromHtml(titlle, Html.FROM_HTML_MODE_LEGACY);
        } else {
			html_text = Html.fromHtml(titlle);
		}
		titlle = html_text.toString();
		textViewBehavior=newsToolBehaviour.getToclistTextViewBehaviour();
		textViewBehavior.setText(titlle);
		textViewBehavior.apply(ctx,listRowHolder.txtNews);
		return convertView;
	}

}
