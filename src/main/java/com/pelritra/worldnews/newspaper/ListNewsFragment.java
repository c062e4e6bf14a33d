/*
 * List screen that picks one of several resource-backed catalogues by the key passed to
 * createInstance, shows it through ListNewsAdapter and opens ReadActivity for a tapped row. The
 * key travels in the arguments Bundle; onCreateView reads it back, builds the list and hands it to
 * the adapter. Each catalogue is assembled from parallel string arrays and a typed array of
 * drawables in resources, matched by index.
 */
package com.pelritra.worldnews.newspaper;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritra.worldnews.R;
import com.pelritra.worldnews.core.BaseFragment;
import com.pelritra.worldnews.detail.ReadActivity;
import com.pelritra.worldnews.newspaper.model.NewsPaperModel;

import java.util.List;
import java.util.Vector;

public class ListNewsFragment extends BaseFragment {

    /**
     * Catalogue keys accepted by createInstance and buildDataListByType.
     */
    public static final String FRAG_NEWS = "news";
    public static final String FRAG_MAGS = "mags";
    public static final String FRAG_WEBS = "webs";

    private static final String KEY_FRAGMENT = "key_fragment";

    private RecyclerView rv_listnews;
    private ListNewsAdapter adapter;

    public static ListNewsFragment createInstance(String keyFrg) {
        ListNewsFragment fragment = new ListNewsFragment();
        Bundle args = new Bundle();
        // The key is put after setArguments and still reaches onCreateView, because the fragment
        // keeps this same Bundle instance.
        if (args != null) {
            fragment.setArguments(args);
            args.putString(KEY_FRAGMENT, keyFrg);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        rv_listnews = view.findViewById(R.id.rv_listnews);

        adapter = new ListNewsAdapter(getActivity());

        rv_listnews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_listnews.setItemAnimator(new DefaultItemAnimator());
        rv_listnews.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_listnews, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClickItem(View view, int position) {
                // NO_POSITION is reported when the touch is not on a bound row.
                if (position != RecyclerView.NO_POSITION) {
                    // Reads from the adapter's list, so the position indexes the same list the
                    // rows were bound from.
                    NewsPaperModel model = adapter.getListNews().get(position);
                    Log.v("VKD", "Name : "+model.getName()+" ----- position: "+position);
                    ReadActivity.startReadActivity(getActivity(), model);
                }
            }

            // Long presses do nothing.
            @Override
            public void onLongClickItem(View view, int position) {

            }
        }));

        rv_listnews.setAdapter(adapter);

        // Without arguments no list is set, and the adapter shows zero rows.
        if (getArguments() != null) {
            adapter.setListNews(buildDataListByType(getArguments().getString(KEY_FRAGMENT)));
        }

        return view;
    }

    /**
     * Maps the key to a catalogue; a key that matches none yields null, as does FRAG_WEBS through
     * buildListWebs, and the adapter shows a null list as empty.
     */
    private List<NewsPaperModel> buildDataListByType(String fragName) {
        if (fragName.equals(FRAG_NEWS)) {
            return buildListNews();
        } else if (fragName.equals(FRAG_MAGS)) {
            return buildListMags();
        } else if (fragName.equals(FRAG_WEBS)) {
            return buildListWebs();
        }
        return null;
    }

    private List<NewsPaperModel> buildListNews(){
        // The arrays are read in parallel by index, so each string array must hold at least as
        // many entries as id_news, or an ArrayIndexOutOfBoundsException is thrown.
        String[] listId = getResources().getStringArray(R.array.id_news);
        String[] listName = getResources().getStringArray(R.array.name_news);
        String[] listLogoUrl = getResources().getStringArray(R.array.icon_link_news);
        TypedArray listIconRes = getResources().obtainTypedArray(R.array.icon_news_res);
        String[] listUrl = getResources().getStringArray(R.array.url_link_news);

        List<NewsPaperModel> modelList = new Vector<>();

        for (int i = 0; i < listId.length; i++) {
            // With three ids, rows 0 to 2 each take entry i from every array; getResourceId gives
            // -1 for an index without a resource, and that id becomes the model's logo resource.
            modelList.add(new NewsPaperModel(listId[i], listName[i], listUrl[i],
                    listLogoUrl[i], listIconRes.getResourceId(i, -1)));
        }
        // Recycled once all ids are read, as TypedArray requires; the array must not be read after
        // this.
        listIconRes.recycle();
        return modelList;
    }

    private List<NewsPaperModel> buildListMags(){
        // Same index-matched layout as buildListNews, read from the magazine arrays.
        String[] listId = getResources().getStringArray(R.array.id_mags);
        String[] listName = getResources().getStringArray(R.array.name_mags);
        String[] listLogoUrl = getResources().getStringArray(R.array.icon_link_mags);
        TypedArray listIconRes = getResources().obtainTypedArray(R.array.icon_mags_res);
        String[] listUrl = getResources().getStringArray(R.array.url_link_mags);

        List<NewsPaperModel> modelList = new Vector<>();

        for (int i = 0; i < listId.length; i++) {
            // Magazine models use the four-argument constructor, which takes no logo URL.
            modelList.add(new NewsPaperModel(listId[i], listName[i], listUrl[i],
                    listIconRes.getResourceId(i, -1)));
        }
        listIconRes.recycle();
        return modelList;
    }

    /**
     * Has no catalogue, so the webs key yields a null list.
     */
    private List<NewsPaperModel> buildListWebs(){
        return null;
    }
}
