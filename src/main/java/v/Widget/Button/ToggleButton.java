package v.Widget.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch: a green track with the knob on the right when on, a grey one with the knob on the left
 * when off. A click flips it and tells the listener; the state is also the view's selected state.
 */
public class ToggleButton extends View {

	/** Told the new state after a click. */
	public interface OnToggleChanged {
		void onToggleChanged(boolean on);
	}

	static final int ON_COLOR = 0xFF4CD964;
	static final int OFF_COLOR = 0xFFD5D5D5;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF track = new RectF();
	boolean on;
	OnToggleChanged listener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/** Shows the on state without telling the listener. */
	public void setToggleOn() {
		set(true);
	}

	void set(boolean on) {
		this.on = on;
		setSelected(on);
		invalidate();
	}

	@Override
	public boolean performClick() {
		set(!on);
		if (listener != null)
			listener.onToggleChanged(on);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(on ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius * 0.85f, paint);
	}
}
