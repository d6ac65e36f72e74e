package app.model2;

import base.BaseModel;

public class Session extends BaseModel<Session.Settings2> {
  public static class Settings2 {
    public Settings2() { }
  }
}
