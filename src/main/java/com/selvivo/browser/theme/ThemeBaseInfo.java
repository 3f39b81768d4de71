package com.selvivo.browser.theme;

import java.io.Serializable;

/**
 * One row of the theme list: a section title, a full-screen (gradient) theme, a half-screen
 * (colour) theme or a picture theme. Stored as JSON under "current_theme_detail".
 */
public class ThemeBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public boolean isFullScreenThemeTitle;
    public boolean isHalfScreenThemeTitle;
    public boolean isFullScreenTheme;
    public boolean isHalfScreenTheme;
    public boolean isPictureTheme;
    public boolean isDefault;
    public boolean isLoadingTheme;
    public boolean isLoadingThumbnailImage;
    public int startColor;
    public int endColor;
    public int menuColor;
    public int textColor;
    public String pictureUrl;
    public String pictureName;
}
