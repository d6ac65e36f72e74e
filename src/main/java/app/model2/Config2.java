package app.model2;

import base.BaseModel;

public class Config2 extends BaseModel<Config2.Item> {
  public class Item {
    public Item() {
    }
  }
}
