/*
 * Butter Knife binding for PlayAudioActivity. The constructors look up five player views by id
 * under a source view and assign them to the activity's fields, and unbind() sets those fields
 * back to null. unbind() may run once per binding; a second call throws, because target has
 * already been cleared.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrano.panwei.xunchabao.R;

/**
 * Binds PlayAudioActivity's player views. It has no click bindings.
 */
public class PlayAudioActivity_ViewBinding implements Unbinder {
  private PlayAudioActivity target;

  public PlayAudioActivity_ViewBinding(PlayAudioActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if the layout lacks the id or the view has another type, so a broken
   * layout shows up as soon as the binding is built.
   */
  public PlayAudioActivity_ViewBinding(PlayAudioActivity target, View source) {
    this.target = target;

    target.currentProgressTextView = Utils.findRequiredViewAsType(source, R.id.current_progress_text_view, "field 'currentProgressTextView'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.fileLengthTextView = Utils.findRequiredViewAsType(source, R.id.file_length_text_view, "field 'fileLengthTextView'", TextView.class);
    target.rll = Utils.findRequiredViewAsType(source, R.id.rll, "field 'rll'", RelativeLayout.class);
    target.fabPlay = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'fabPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentProgressTextView = null;
    target.seekbar = null;
    target.fileLengthTextView = null;
    target.rll = null;
    target.fabPlay = null;
  }
}
