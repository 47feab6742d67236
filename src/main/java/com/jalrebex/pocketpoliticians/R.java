package com.jalrebex.pocketpoliticians;

public final class R {
  public static final class attr {
  }
  public static final class drawable {
    public static final int bluearrow=0x7f020000;
    public static final int flag=0x7f020001;
    public static final int gameover=0x7f020002;
    public static final int ic_action_search=0x7f020003;
    public static final int ic_launcher=0x7f020004;
    public static final int obama=0x7f020005;
    public static final int obamawin=0x7f020006;
    public static final int redarrow=0x7f020007;
    public static final int romney=0x7f020008;
    public static final int romneywin=0x7f020009;
    public static final int selectscreen=0x7f02000a;
  }
  public static final class id {
    public static final int battleView=0x7f080000;
    public static final int menu_settings=0x7f080001;
  }
  public static final class layout {
    public static final int activity_main=0x7f030000;
  }
  public static final class menu {
    public static final int activity_main=0x7f070000;
  }
  public static final class raw {
    public static final int battle=0x7f040000;
    public static final int menuscore=0x7f040001;
    public static final int sword=0x7f040002;
    public static final int sword1=0x7f040003;
    public static final int sword2=0x7f040004;
    public static final int sword3=0x7f040005;
    public static final int swordschwing1=0x7f040006;
    public static final int swordschwing2=0x7f040007;
  }
  public static final class string {
    public static final int app_name=0x7f050000;
    public static final int hello_world=0x7f050001;
    public static final int menu_settings=0x7f050002;
    public static final int title_activity_main=0x7f050003;
  }
  public static final class style {
    public static final int AppTheme=0x7f060000;
  }
}
