/*
 * RecyclerView adapter that shows one row per NewsPaperModel, with the model's name as text and
 * its logo drawable loaded by Glide. setListNews replaces the whole list and redraws every row,
 * and a null list shows zero rows. The list stays held by reference, so the fragment's click
 * handler reads rows through getListNews from the same list the rows were bound from.
 */
package com.pelritra.worldnews.newspaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelritra.worldnews.R;
import com.pelritra.worldnews.newspaper.model.NewsPaperModel;

import java.util.ArrayList;
import java.util.List;

public class ListNewsAdapter extends RecyclerView.Adapter<ListNewsAdapter.ListNewsHolder> {

    private Context mContext;
    /**
     * Null until setListNews is called, and null again if it is called with null.
     */
    private List<NewsPaperModel> listNews;

    public ListNewsAdapter(Context ct) {
        this.mContext = ct;
    }

    public void setListNews(List<NewsPaperModel> listNews) {
        this.listNews = listNews;
        notifyDataSetChanged();
    }

    /**
     * Never returns null: a missing list is replaced by an empty one without notifying the view,
     * which already showed zero rows.
     */
    public List<NewsPaperModel> getListNews() {
        if (listNews == null) {
            listNews = new ArrayList<>();
        }
        return listNews;
    }

    @Override
    public ListNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_list, parent, false);
        return new ListNewsHolder(v);
    }

    @Override
    public void onBindViewHolder(ListNewsHolder holder, int position) {
        NewsPaperModel item = listNews.get(position);
        holder.tvTitle.setText(item.getName());
        // Glide loads the drawable resource id, shows the placeholder until it is ready, and
        // fitCenter scales it to fit the ImageView.
        Glide.with(mContext).load(item.getLogoRes()).placeholder(R.drawable.ic_news_placeholder).fitCenter().into(holder.imgLogo);
    }

    @Override
    public int getItemCount() {
        return listNews != null ? listNews.size() : 0;
    }

    class ListNewsHolder extends RecyclerView.ViewHolder {
        protected ImageView imgLogo;
        protected TextView tvTitle;

        public ListNewsHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.logo);
            tvTitle = itemView.findViewById(R.id.title);
        }
    }
}
