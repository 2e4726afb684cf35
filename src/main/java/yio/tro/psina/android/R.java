package yio.tro.psina.android;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int background = 2130968576;
    public static int icon_free = 2130968586;
    public static int icon_pro = 2130968587;
    public static int free = 2130968579;
    public static int pro = 2130968601;
  }

  public static final class color {
  	private color() {}

  	public static int ic_background_color = 2130837508;
  }

  public static final class string {
  	private string() {}

  	public static int app_name = 2131230721;
  }

  public static final class style {
  	private style() {}

  	public static int GdxTheme = 2131296256;
  }
}
