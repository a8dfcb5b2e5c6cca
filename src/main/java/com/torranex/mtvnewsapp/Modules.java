/*
 * Supplies the module array that seeds the app's Dagger object graph, currently just AppModule.
 */
package com.torranex.mtvnewsapp;

import com.torranex.mtvnewsapp.modules.AppModule;

final class Modules {
  static Object[] list(MtvNewsApp app) {
    return new Object[] {
        new AppModule(app)
    };
  }

  private Modules() {
    // No instances.
  }
}
