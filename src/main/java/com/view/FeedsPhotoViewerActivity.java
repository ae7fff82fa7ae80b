/*
 * Shows photo paths from the intent in a swipeable pager, with a "title(n/count)" header and
 * previous/next arrows. onCreate shows the back button, builds the pager from the extras, then
 * wires the listeners. updatePageState refreshes the title and arrows; it runs once at setup, on
 * each page selection and on arrow clicks. toggleControls hides or restores the toolbar and arrows
 * together. The title and arrows use the count passed in the extras, not the list size.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.BaseActivity;

import app.adapter.PhotoPagerAdapter;
import app.binding.FeedsPhotoViewerBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FeedsPhotoViewerActivity extends BaseActivity implements View.OnClickListener {

    public FeedsPhotoViewerBinding binding;
    /**
     * Filled by addPhotos from the "album_photo_path_name" extra and handed to the adapter.
     */
    public ArrayList photoPaths;
    /**
     * The page to open at, read from "album_photo_path_select", with 0 as the default.
     */
    public int selectedIndex;
    /**
     * Read from "album_photo_path_count". It bounds the arrows and the title independently of
     * photoPaths' size.
     */
    public int photoCount;
    public String albumTitle = "";
    public final View.OnClickListener onBackClickListener = view -> {
        onBackPressed();
    };

    public void setTitleText(String text) {
        binding.actionBar.titleText.setText(text);
    }

    public void setPagingEnabled(boolean enabled) {
        binding.pager.setPageEnabled(enabled);
    }


    private void setupViewPager() {
        // The list is reused and cleared, so running setup again does not add the paths twice.
        if (photoPaths == null) {
            photoPaths = new ArrayList();
        } else {
            photoPaths.clear();
        }
        // Must run before the adapter is built, since it fills photoPaths and sets selectedIndex
        // and photoCount.
        readIntentExtras();

        Intrinsics.checkNotNull(photoPaths);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, photoPaths);

        binding.pager.setAdapter(adapter);
        binding.pager.setCurrentItem(selectedIndex);

        // With selectedIndex 0 and photoCount 5, the title ends in "(1/5)" and previous is hidden.
        updatePageState(selectedIndex);

        // At setup the arrows are set from the current page alone, whatever the toolbar's state.
        if (binding.pager.getCurrentItem() > 0) {
            binding.previous.setVisibility(View.VISIBLE);
        } else {
            binding.previous.setVisibility(View.GONE);
        }
        if (binding.pager.getCurrentItem() < photoCount - 1) {
            binding.next.setVisibility(View.VISIBLE);
        } else {
            binding.next.setVisibility(View.GONE);
        }

        // Keeps the title and the arrows in sync with the selected page
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                FeedsPhotoViewerActivity.this.updatePageState(position);
            }
        });
    }

    private void showToolbar() {
        binding.actionBar.backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding removes the toolbar and both arrows. Showing brings the toolbar back and works out
     * each arrow again from the current page.
     */
    public void toggleControls() {
        if (binding.actionBar.toolbar.isShown()) {
            binding.actionBar.toolbar.setVisibility(View.GONE);
            binding.previous.setVisibility(View.GONE);
            binding.next.setVisibility(View.GONE);
        } else {
            binding.actionBar.toolbar.setVisibility(View.VISIBLE);
            if (binding.pager.getCurrentItem() > 0) {
                binding.previous.setVisibility(View.VISIBLE);
            } else {
                binding.previous.setVisibility(View.GONE);
            }
            if (binding.pager.getCurrentItem() < photoCount - 1) {
                binding.next.setVisibility(View.VISIBLE);
            } else {
                binding.next.setVisibility(View.GONE);
            }
        }
    }

    public void updatePageState(int position) {
        // The title uses the position argument while the arrows use the pager's current item.
        // Position 4 with photoCount 5 gives "(5/5)" and hides next.
        setTitleText(albumTitle + "(" + (position + 1) + "/" + photoCount + ")");
        if (binding.pager.getCurrentItem() == 0) {
            binding.previous.setVisibility(View.GONE);
        } else if (binding.actionBar.toolbar.isShown()) {
            binding.previous.setVisibility(View.VISIBLE);
        }
        if (binding.pager.getCurrentItem() == photoCount - 1) {
            binding.next.setVisibility(View.GONE);
        } else if (binding.actionBar.toolbar.isShown()) {
            binding.next.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Nothing is read unless the photo list is present. In that case albumTitle,
                // photoCount and selectedIndex keep their defaults "", 0 and 0.
                ArrayList photoList = extras.getStringArrayList("album_photo_path_name");
                if (photoList != null) {
                    addPhotos(extras.getStringArrayList("album_photo_path_name"));
                    albumTitle = extras.getString("album_photo_path_title");
                    photoCount = extras.getInt("album_photo_path_count");
                    selectedIndex = extras.getInt("album_photo_path_select", 0);
                    // The extras are cleared once all four values have been read.
                    extras.clear();
                }
            }
        }
    }

    private void addPhotos(ArrayList paths) {
        if (paths == null) {
            return;
        }
        int size = paths.size();
        for (int i = 0; i < size; i++) {
            Intrinsics.checkNotNull(photoPaths);
            photoPaths.add(paths.get(i));
        }
        // The passed list is emptied after its entries are copied into photoPaths.
        paths.clear();
    }


    private void setupListeners() {
        binding.actionBar.backButton.setOnClickListener(onBackClickListener);
        binding.previous.setOnClickListener(this);
        binding.next.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FeedsPhotoViewerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        setContentView(binding.getRoot());
        showToolbar();
        setupViewPager();
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v.getId() == binding.next.getId()) {
            int pos = binding.pager.getCurrentItem();
            // Next stops at photoCount - 1 and previous stops at 0. Both call updatePageState
            // right after moving the pager.
            if (pos < photoCount - 1) {
                pos += 1;
                binding.pager.setCurrentItem(pos);
                updatePageState(pos);
            }
        } else if (v.getId() == binding.previous.getId()) {
            int pos2 = binding.pager.getCurrentItem();
            if (pos2 > 0) {
                pos2 -= 1;
                binding.pager.setCurrentItem(pos2);
                updatePageState(pos2);
            }
        }
    }

}
