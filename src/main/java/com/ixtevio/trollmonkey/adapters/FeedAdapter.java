/*
 * Binds Feed items to rows of the cell_feed layout and carries out their buttons' actions. getView
 * inflates a row once and attaches click listeners; each bind then tags every action view with the
 * current Feed, which the handlers read back through view.getTag(). The share, WhatsApp, Facebook
 * and save actions download the full image with Picasso into loadingTarget, then either write it
 * to a file or pass the bitmap to a share dialog. The open button and the count labels open the
 * post link. Most handlers reach the screen through the static FeedActivity and LoginActivity
 * instances.
 */
package com.ixtevio.trollmonkey.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ixtevio.trollmonkey.activities.FeedActivity;
import com.ixtevio.trollmonkey.activities.LoginActivity;
import com.ixtevio.trollmonkey.models.Feed;
import com.ixtevio.trollmonkey.utils.AppUtils;
import com.ixtevio.trollmonkey.utils.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import tk.gagbro.R;

public class FeedAdapter extends ArrayAdapter<Feed> {
    /**
     * Used to inflate rows, load row images and read the app name in saveImage.
     */
    private final Context context;
    /**
     * The same list handed to ArrayAdapter, so getView reads items from the list the adapter
     * counts.
     */
    private ArrayList<Feed> feeds;
    /**
     * Becomes true the first time a row at position 20 or later is bound and is never reset. The
     * share dialog call in getView therefore happens at most once per adapter.
     */
    private boolean morePagesRequested = false;
    /**
     * Picasso holds a Target only weakly, so the one a button started is kept here until it loads.
     */
    private Target loadingTarget;
    /**
     * Holds a row's child views. It is stored as the row's tag, so a recycled convertView skips
     * the findViewById lookups.
     */
    class ViewHolder {
        ImageView image;
        TextView titleView;
        TextView timeView;
        TextView likeCountView;
        TextView commentCountView;

        ImageButton shareButton;
        ImageButton openButton;
        ImageButton downloadButton;
        ImageButton facebookButton;
        ImageButton whatsappButton;

    }

    public FeedAdapter(Context context, ArrayList<Feed> feeds) {
        // The -1 resource id is never inflated, because getView inflates cell_feed itself.
        super(context, -1, feeds);

        this.context = context;
        this.feeds = feeds;
    }

    private void shareGeneric(View view) {
        final Feed feed = (Feed) view.getTag();
        Picasso.with(LoginActivity.getActivity()).load(feed.getImageUrl()).into(loadingTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                Context context = FeedActivity.getActivity();
                try {
                    File sharefile;
                    File file = context.getExternalCacheDir();
                    FileOutputStream out = null;
                    sharefile = new File(file,"toshare"+feed.getId() + ".jpg");
                    try {
                        out = new FileOutputStream(sharefile, false);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        // A write failure logs and returns before any intent is built. Exceptions
                        // after the write, including from startActivity, reach the outer catch.
                        Log.e("Error on sharing",e + " ");
                        return;
                    }

                    Uri myUri = Uri.parse("file://" + sharefile);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_text));
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);
                    context.startActivity(Intent.createChooser(intent,"Share with"));

                } catch (Exception e) {
                    Log.e("Error on sharing",e + " ");
                }

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });
    }

    /**
     * Uses the same download and cache-file steps as shareGeneric, but limits the intent to the
     * com.whatsapp package. Afterwards it logs a share event and shows FeedActivity's interstitial
     * if one is loaded.
     */
    private void shareToWhatsapp(View view) {
        final Feed feed = (Feed) view.getTag();
        Picasso.with(LoginActivity.getActivity()).load(feed.getImageUrl()).into(loadingTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                Context context = FeedActivity.getActivity();
                try {
                    File sharefile;
                    File file = context.getExternalCacheDir();
                    FileOutputStream out = null;
                    sharefile = new File(file,"toshare"+feed.getId() + ".jpg");
                    try {
                        out = new FileOutputStream(sharefile, false);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        Log.e("Error on sharing",e + " ");
                        return;
                    }

                    Uri myUri = Uri.parse("file://" + sharefile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setPackage("com.whatsapp");

                    intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_text));
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);
                    context.startActivity(Intent.createChooser(intent, "Share with"));
                    // The share event and the interstitial come after startActivity. If the launch
                    // throws, the outer catch skips both.
                    Answers.getInstance().logShare(new ShareEvent().putMethod("Whatsapp Item Share").putContentName("Whatsapp Item Share"));
                    ((FeedActivity)context).showInterstitial();
                } catch (Exception e) {
                    Log.e("Error on sharing",e + " ");
                }

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });

    }

    /**
     * Passes the bitmap itself into SharePhotoContent, so nothing is written to storage. The
     * Facebook ShareDialog opens on the static FeedActivity instance and a share event is logged.
     */
    private void shareToFacebook(View view) {
        final Feed feed = (Feed) view.getTag();
        Log.i("feedite", "feedID "+feed.getId());
        final ProgressDialog progressDialog = new ProgressDialog(FeedActivity.getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog is not cancelable, so it stays until onBitmapLoaded or onBitmapFailed hides
        // it. onPrepareLoad leaves it on screen.
        progressDialog.show();
        // The bitmap is loaded through LoginActivity's static context, while the dialog uses
        // FeedActivity's.
        Picasso.with(LoginActivity.getActivity()).load(feed.getImageUrl()).into(loadingTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                progressDialog.hide();

                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).setContentUrl("http://app.example").build();
                ShareDialog.show((FeedActivity) FeedActivity.getActivity(), content);
                Answers.getInstance().logShare(new ShareEvent().putMethod("Facebook Item Share").putContentName("Facebook Item Share"));
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                progressDialog.hide();
            }
        });

    }

    /**
     * Downloads the full image and writes it as <id>.jpg in a folder named after app_name under
     * external storage. It then broadcasts a media scan and shows a toast. Saving the same item
     * again overwrites the file; for example, id 42 always maps to <root>/<app_name>/42.jpg.
     */
    private void saveImage(View view) {
        final Feed feed = (Feed) view.getTag();
        // The load starts without waiting for the permission answer. If the write then fails, the
        // exception is logged and a toast says the image was not saved.
        AppUtils.requestStoragePermission((Activity) FeedActivity.getActivity());
        Picasso.with(LoginActivity.getActivity()).load(feed.getImageUrl()).into(loadingTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                try {
                    String root = Environment.getExternalStorageDirectory().toString();
                    File myDir = new File(root + "/" + context.getResources().getString(R.string.app_name));
                    if (!myDir.exists()) {
                        // The result of mkdirs is not checked. If the folder is still missing, the
                        // FileOutputStream below throws and the catch shows the failure toast.
                        myDir.mkdirs();
                    }
                    String fname = feed.getId() + ".jpg";
                    File file = new File(myDir, fname);

                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    // The scan broadcast lets media apps index the new file without waiting for a
                    // later scan.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    FeedActivity.getActivity().sendBroadcast(mediaScanIntent);

                    Toast.makeText(FeedActivity.getActivity(), "Image saved to external memory. ", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Log.e("Err",e.toString());
                    Toast.makeText(FeedActivity.getActivity(), "Image could not be saved. ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }
        });
    }

    private void openInBrowser(View view) {
        final Feed feed = (Feed) view.getTag();

        Boolean fbAppInstalled = false;

        try {
            PackageManager pm = FeedActivity.getActivity().getPackageManager();
            int versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                // Uri.encode escapes the whole link so it can sit as the href value.
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + Uri.encode(feed.getLink()));
                FeedActivity.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else { // older versions of fb app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feed.getLink()));
                FeedActivity.getActivity().startActivity(intent);
            }


        } catch (PackageManager.NameNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feed.getLink()));
            FeedActivity.getActivity().startActivity(intent);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// 1. Create inflater 
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // 2. Get rowView from inflater
        View rowView = null;

        ViewHolder holder = null;
        // A new row gets its holder and listeners once. The listeners read the Feed from the
        // clicked view's tag, so they stay correct when the row is recycled for another position.
        if(convertView == null) {
            rowView = inflater.inflate(R.layout.cell_feed, parent, false);
            
            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.imageView);
            holder.titleView = (TextView) rowView.findViewById(R.id.feedTitleView);
            holder.timeView = (TextView) rowView.findViewById(R.id.feedTimeTextView);
            holder.likeCountView = (TextView) rowView.findViewById(R.id.likeCountTextView);
            holder.commentCountView = (TextView) rowView.findViewById(R.id.commentCountTextView);
            holder.openButton = (ImageButton) rowView.findViewById(R.id.open_button);
            holder.downloadButton = (ImageButton) rowView.findViewById(R.id.down_button);
            holder.facebookButton = (ImageButton) rowView.findViewById(R.id.fb_button);
            holder.whatsappButton = (ImageButton) rowView.findViewById(R.id.whatsapp_button);
            holder.shareButton = (ImageButton) rowView.findViewById(R.id.share_button);

            rowView.findViewById(R.id.open_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInBrowser(view);
                }
            });

            // The comment and like counts open the link as well, and they get the same Feed tag
            // below as the buttons.
            rowView.findViewById(R.id.commentCountTextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInBrowser(view);
                }
            });
            rowView.findViewById(R.id.likeCountTextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInBrowser(view);
                }
            });

            rowView.findViewById(R.id.down_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveImage(view);
                }
            });
            rowView.findViewById(R.id.fb_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToFacebook(view);
                }
            });
            rowView.findViewById(R.id.whatsapp_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToWhatsapp(view);
                }
            });

            rowView.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareGeneric(view);
                }
            });

            
        } else {
            rowView = convertView;
            // A recycled row already carries the ViewHolder that was stored as its tag during its
            // first bind.
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, the first bind at row 20 calls showShareDialogOnce; later rows skip it
        // because the flag stays set.
        if (position >= 20 && !morePagesRequested) {
            morePagesRequested = true;
            AppUtils.showShareDialogOnce(FeedActivity.getActivity());
        }
        
    	Feed feed = feeds.get(position);
        String imageLinkToUse = null;
        String highResLink = feed.getImageUrl();
        String mediumResLink = feed.getMediumImageUrl();
        // The medium-resolution URL is used unless NetworkUtils.shouldLoadHighRes allows the full
        // image. The action buttons always download getImageUrl either way.
        if (!NetworkUtils.shouldLoadHighRes(FeedActivity.getActivity())) {
            imageLinkToUse = mediumResLink;
        } else {
            imageLinkToUse = highResLink;
        }

        // Picasso replaces any earlier request for a recycled ImageView, so an image from the
        // row's previous item does not land here.
        Picasso.with(context).load(imageLinkToUse).placeholder(R.drawable.feed_placeholder).error(R.drawable.feed_placeholder).into(holder.image);
        // New rows receive their holder tag here, and the else branch above relies on it when the
        // row comes back.
        rowView.setTag(holder);

        holder.titleView.setText(feed.getMessage());
        Linkify.addLinks(holder.titleView,Linkify.WEB_URLS);
        holder.timeView.setText(AppUtils.getRelativeTime(feed.getCreatedTime()) + " by " + feed.getFromName());
        // Counts get a two-space prefix; for example, 5 shows as "  5 comments".
        holder.commentCountView.setText("  " + feed.getCommentCount() + " comments");
        holder.likeCountView.setText("  " + feed.getLikeCount() + " likes");
        // Tagging each action view with this bind's Feed ties every click handler to the item the
        // row currently shows.
        holder.openButton.setTag(feed);
        holder.downloadButton.setTag(feed);
        holder.facebookButton.setTag(feed);
        holder.whatsappButton.setTag(feed);
        holder.shareButton.setTag(feed);
        holder.commentCountView.setTag(feed);
        holder.likeCountView.setTag(feed);

        return rowView;
    }

}
