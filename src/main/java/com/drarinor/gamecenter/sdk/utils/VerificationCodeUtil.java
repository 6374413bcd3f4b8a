/*
 * Generates a four-character image captcha. createBitmap picks a new code, draws each character in
 * a random dark colour with some jitter on a white 200x80 bitmap, and adds four random lines. The
 * singleton keeps the last code so getCode can compare input against it. Call createBitmap before
 * getCode, which otherwise returns "".
 */
package com.drarinor.gamecenter.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：4位字母或数字，画在图片上并加干扰线
 */
public class VerificationCodeUtil {

    /**
     * 31 symbols: lowercase letters and digits, without 0, 1, i, l and o.
     */
    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z'
    };
    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;

    private static VerificationCodeUtil instance;

    private final Random random = new Random();
    private String code = "";

    private VerificationCodeUtil() {
    }

    public static VerificationCodeUtil getInstance() {
        if (instance == null) {
            instance = new VerificationCodeUtil();
        }
        return instance;
    }

    /**
     * 生成新的验证码并画成图片；之后getCode返回这次的验证码
     */
    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Splits the width into five slots for four characters, 200 / 5 = 40 px. The last
        // character starts at most at x = 3*40 + 20 + 19 = 159, leaving room for its glyph.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            float x = step * i + step / 2f + random.nextInt(step / 2);
            // The baseline sits at the middle plus a third of the font size, 40 + 16 + 0..12, so y
            // ranges from 56 to 68.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(HEIGHT / 6);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次createBitmap生成的验证码
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    private int randomColor() {
        // Keeping each channel below 160 keeps colours dark enough to stand out on the white
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
