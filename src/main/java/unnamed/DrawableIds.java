/*
 * Static int fields, one per drawable, initialised when the class first loads.
 */
package unnamed;

import com.braderix.recargacerta.R;

/**
 * Drawable resources: R.drawable under the names the code uses.
 */
public abstract class DrawableIds {
  /**
   * Not final, so callers read each id at run time rather than inlining it; the ids are generated
   * per build. A field holds an id, not the image: the drawable is loaded by passing the id to
   * getResources().getDrawable, as ChoiceAdapter does.
   */
  public static int bilhete_unico = R.drawable.bilhete_unico;
  public static int claro = R.drawable.claro;
  public static int facebook = R.drawable.facebook;
  public static int googleplay = R.drawable.googleplay;
  public static int ic_action_clear_accent = R.drawable.ic_action_clear_accent;
  public static int imvu_logo = R.drawable.imvu_logo;
  public static int inserir_cartao = R.drawable.inserir_cartao;
  public static int league = R.drawable.league;
  public static int levelup = R.drawable.levelup;
  public static int logo_bu = R.drawable.logo_bu;
  public static int msoffice = R.drawable.msoffice;
  public static int netflix = R.drawable.netflix;
  public static int oi = R.drawable.oi;
  public static int steam_logo = R.drawable.steam_logo;
  public static int tim = R.drawable.tim;
  public static int uber = R.drawable.uber;
  public static int videogame = R.drawable.videogame;
  public static int vivo = R.drawable.vivo;
  public static int xboxcash = R.drawable.xboxcash;
  public static int xboxlive = R.drawable.xboxlive;
}
