/*
 * A ListView that drives a MultilevelListAdaptor: taps on non-leaf rows expand or collapse them,
 * and expandAll, collapseAll, expandAt and navigateTo change the adapter's rows, then refresh and
 * scroll the list. The typed adapter reference is set only by the MultilevelListAdaptor overload
 * of setAdapter; while it is null every tree operation does nothing and isAllExpanded returns
 * false.
 */
package com.lorvetix.bb_modules.toc.toclib.toc_list_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvetix.bb_modules.toc.toclib.NumberedNode;

public class MultilevelListView extends ListView {
    private MultilevelListAdaptor<TocListNode> adapter;
    private boolean smoothAnimation=true;

    public MultilevelListView(Context context) {
        super(context);
    }

    public MultilevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A plain ListAdapter clears the typed reference, so taps go straight to the caller's
        // listener.
        this.adapter=null;
    }

    public <E extends TocListNode> void setAdapter(MultilevelListAdaptor<E> adapter) {
        super.setAdapter(adapter);
        this.adapter=(MultilevelListAdaptor<TocListNode>)(MultilevelListAdaptor)adapter;
        // Installing the wrapper with a null delegate makes taps expand and collapse rows even
        // when the caller never sets a listener.
        if(getOnItemClickListener()==null)
            setOnItemClickListener(null);
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // Every listener the caller sets is wrapped, so the tree toggle always runs before it.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if(adapter!=null){
                    if((adapter instanceof MultilevelListAdaptor) && !adapter.isLeafNode(position)){
                        adapter.populateListAtLocation(position);
                        // The scroll is posted 100 ms later, after notifyDataSetChanged below has
                        // run, and brings the tapped row to the top with a 1 pixel offset.
                        if(smoothAnimation)
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollToPositionFromTop(position,1);
                                }
                            },100l);
                    }
                    adapter.notifyDataSetChanged();
                    //Scroll to correct position, if needed
                    if(!adapter.getItem(position).isExpanded())
                        smoothScrollToPosition(position);
                }
                if(listener!=null)
                    listener.onItemClick(parent,view,position,id);
            }
        });
    }

    public boolean isSmoothAnimation() {
        return smoothAnimation;
    }

    public void setSmoothAnimation(boolean smoothAnimation) {
        this.smoothAnimation = smoothAnimation;
    }

    public void expandAll(){
        if (adapter!=null){
            if (adapter instanceof MultilevelListAdaptor)
                adapter.expandAll();
            adapter.notifyDataSetChanged();
            smoothScrollToPosition(0);
        }
    }

    public void expandAt(int position){
        if (adapter!=null){
            adapter.populateListAtLocation(position);
            adapter.notifyDataSetChanged();
        }
    }

    public int navigateTo(String index) {
        int position=-1;
        if (adapter!=null){
            adapter.collapseAll();
            NumberedNode node=new NumberedNode(index);
            // Because collapseAll leaves no row expanded, the k-th child of the row at p sits at p
            // + k; starting from -1, each pass adds the level value at depth i and expands that
            // row. Example: level values 2 then 3 give row 1, then row 4, the third child of row
            // 1. The node's getIndex is then added to give the returned row, which stays -1 when
            // no adapter is set.
            for(int i=0;i<=node.getParentNode().getLevel();i++){
                position+= node.getLevelVlaue(i);
                expandAt(position);
            }
            position+=node.getIndex();
            if(this.getLastVisiblePosition()<=position)
                smoothScrollToPositionFromTop(position-1,1);
            else
                smoothScrollToPositionFromTop(position-1,1);
        }
        return position;
    }

    public void collapseAll(){
        if (adapter!=null){
            if (adapter instanceof MultilevelListAdaptor)
                adapter.collapseAll();
            adapter.notifyDataSetChanged();
            smoothScrollToPosition(0);
        }
    }

    public boolean isAllExpanded(){
        return adapter!=null?adapter.isAllExpanded():false;
    }
}
