/*
 * Image view that plays an animated GIF from a file. setGif decodes every frame on the shared
 * executor and posts the frames and delays to the main thread. There, a self-reposting runnable
 * cycles through them. Asking again for the file already loaded just restarts playback. Frames
 * advance only while the view is attached, not paused and marked playing. While attached, the view
 * observes MessageBus, whose STOP_GIF and START_GIF commands pause and resume it.
 */
package com.project.vegassms.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.project.vegassms.managers.ExecutorManager;
import com.google.common.io.ByteStreams;
import com.koushikdutta.ion.gif.GifAction;
import com.koushikdutta.ion.gif.GifDecoder;
import com.project.vegassms.R;
import com.project.vegassms.helpers.MessageBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class LayoutOverrideImageView extends ImageView implements Observer {

    /**
     * Start empty so the player shows nothing until decoded frames arrive.
     */
    Bitmap[] bitmaps = new Bitmap[0];
    int[] delays = new int[0];
    /**
     * Position of the frame the player shows next. Stopping does not reset it, so a restart
     * continues from the same frame.
     */
    int index = 0;
    boolean attached = false;
    boolean pause = false;
    boolean playing = false;
    /**
     * Path of the GIF last requested; setGif compares against it to skip decoding the same file
     * twice.
     */
    File currentlyDisplayedFile = new File("");
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Example with 3 frames and delays {100, 50, 80}: a run shows frame 0, schedules the next run
     * 100 ms later and sets index to 1. The run that shows frame 2 schedules after 80 ms and wraps
     * index back to 0.
     */
    private Runnable gifPlayer = new Runnable() {
        @Override
        public void run() {
            // Any one flag stops the chain: the run returns without rescheduling, so nothing more
            // is posted until startPlaying.
            if (!attached || pause || !playing) {
                return;
            }

            if (index < bitmaps.length)
                LayoutOverrideImageView.this.setImageBitmap(bitmaps[index]);

            // The delay is taken from the frame just shown, before index moves on.
            if (playing && index < delays.length)
                handler.postDelayed(gifPlayer, delays[index]);

            if (index >= bitmaps.length - 1)
                index = 0;
            else
                index++;
        }
    };

    public LayoutOverrideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Layout requests are ignored
    @Override
    public void requestLayout() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so only views on screen receive pause and resume
        // commands.
        MessageBus.sInstance.addObserver(this);
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageBus.sInstance.deleteObserver(this);
        attached = false;
        // Also removes any pending frame post, so a detached view stops posting work.
        stopPlaying();
    }

    public void pause() {
        pause = true;
    }

    public void resume() {
        pause = false;
        // Playback restarts only if it was on before the pause; the runnable stopped rescheduling
        // while paused, so it must be posted again.
        if (playing) {
            startPlaying();
        }
    }

    public void setGif(final File file) {
        if (currentlyDisplayedFile.getAbsolutePath().equals(file.getAbsolutePath())) {
            startPlaying();
        } else {
            // Placeholder shown while the file is read and decoded.
            setImageResource(R.drawable.progress_circle);
            ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        currentlyDisplayedFile = file;
                        byte[] bytes;
                        try (FileInputStream in = new FileInputStream(file)) {
                            bytes = ByteStreams.toByteArray(in);
                        }
                        // The callback accepts every parse step. run() decodes synchronously on
                        // this executor thread.
                        GifDecoder decoder = new GifDecoder(bytes, 0, bytes.length, new GifAction() {
                            @Override
                            public boolean parseOk(boolean b, int i) {
                                return true;
                            }
                        });
                        decoder.run();
                        // A file with no frames counts as a failure, so the catch below shows the
                        // fallback picture.
                        if (decoder.getFrameCount() == 0) {
                            throw new IOException("No GIF frames in " + file);
                        }
                        final Bitmap[] frames = new Bitmap[decoder.getFrameCount()];
                        // Per-frame delays from the decoder, later passed to postDelayed and so
                        // taken as milliseconds.
                        final int[] frameDelays = decoder.getDelays();

                        for (int i = 0; i < decoder.getFrameCount(); i++) {
                            frames[i] = decoder.getFrameImage(i);
                        }

                        // The filled frames replace the old ones on the main thread, where the
                        // player reads them, and play from there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmaps = frames;
                                delays = frameDelays;
                                startPlaying();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Not kept as displayed, so a later call reads the file again.
                        currentlyDisplayedFile = new File("");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setImageResource(R.drawable.picture);
                            }
                        });
                    }
                }
            });
        }
    }

    public void startPlaying() {
        // Removing any pending post first keeps a single chain of the runnable alive; two chains
        // would advance frames twice as fast.
        stopPlaying();
        playing = true;
        handler.post(gifPlayer);
    }

    public void stopPlaying() {
        playing = false;
        handler.removeCallbacks(gifPlayer);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Expects every MessageBus payload to be a Command; commands other than the two below are
        // ignored.
        MessageBus.Command command = (MessageBus.Command) data;
        switch (command.mCommand) {
            case MessageBus.Command.STOP_GIF: {
                pause();
                break;
            }

            case MessageBus.Command.START_GIF: {
                resume();
                break;
            }
        }
    }
}
