/*
 * Binds bookmark items into list rows, each showing the item's first chapter name as
 * HTML-formatted text in the item's colours and font, plus a navigator icon chosen from the item's
 * parent colour code. getView reuses recycled rows through a ListRowHolder kept in the row's tag.
 * It loads the icon from the common images folder through the shared BitmapsHolder.
 */
package com.lorvetix.bb_modules.bookmarks.my_fav_bookmark;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.bookmarks.BookmarkItem;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

public class FavouriteBookmarksAdapter extends ArrayAdapter {

    private final AppCompatActivity ctx;
    private final ArrayList<BookmarkItem> bookmarks;
    private final BitmapsHolder bitmapsHolder;

    public FavouriteBookmarksAdapter(AppCompatActivity _context, int myFavouriteBookmarsListItem, ArrayList<BookmarkItem> bmFavListItemObjectArrayList) {
        super(_context, myFavouriteBookmarsListItem, bmFavListItemObjectArrayList);
        this.ctx = _context;
        this.bookmarks=bmFavListItemObjectArrayList;
        // One BitmapsHolder obtained from Constants serves every row this adapter binds.
        bitmapsHolder= Constants.getBitmapsHolder(_context);
    }

    static class ListRowHolder{
        ImageView imgNavigator;
        RelativeLayout rlBm;
        TextView txtMainlabel;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ListRowHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a freshly inflated row does the view lookups; a recycled row already carries its
        // ListRowHolder as its tag, so findViewById is not repeated.
        if (convertView == null) {

            rowView = inflater.inflate(R.layout.my_favourite_bookmarks_list_item, parent, false);

            viewHolder = new ListRowHolder();
            viewHolder.txtMainlabel=(TextView)rowView.findViewById(R.id.txtMainlabel);
            viewHolder.imgNavigator=(ImageView)rowView.findViewById(R.id.imgNavigator);

            rowView.setTag(viewHolder);
        }

        else viewHolder = (ListRowHolder) convertView.getTag();

        // Throws IndexOutOfBoundsException if the item's chapter name list is empty.
        String itemOfBookList = bookmarks.get(position).getBookmarkChapterNameList().get(0);
        // A null first name returns the row without binding text, colours or icon, so a recycled
        // row keeps what it showed before.
        if(bookmarks.get(position).getBookmarkChapterNameList().get(0)==null)return rowView;
        // API 24 added the Html.fromHtml overload that takes a flag; older versions use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >=24){
            viewHolder.txtMainlabel.setText(Html.fromHtml(itemOfBookList, Html.FROM_HTML_MODE_LEGACY));
        }else{
            viewHolder.txtMainlabel.setText(Html.fromHtml(itemOfBookList));
        }

        viewHolder.txtMainlabel.setTextColor(bookmarks.get(position).getChildTextColor());
        viewHolder.txtMainlabel.setTypeface(Typeface.create(bookmarks.get(position).getChildFontFamily(), Typeface.NORMAL));
        viewHolder.txtMainlabel.setBackgroundColor(bookmarks.get(position).getChildBgDrawble());

        String navigatorImageName=bookmarks.get(position).colorCodeParent;

        // For example, a common images path of /data/img and a returned image name of next.png
        // give /data/img/next.png.
        String fullPath= Constants.getCommonImagesPath(ctx)+"/"+ ContentViewBehavior.getInstance(ctx).getNextButtonImage(navigatorImageName);
        bitmapsHolder.setBitmap(viewHolder.imgNavigator, fullPath,ctx.getResources().getInteger(R.integer.small_icon_height));

        // The same background colour goes on both the label and the whole row.
        rowView.setBackgroundColor(bookmarks.get(position).getChildBgDrawble());

        return rowView;
    }
}
