/*
 * Mutable bean for one phone record: idTelefoneRecarga and idUsuario link it to stored records,
 * ddd and telefone hold the number, and apelido and operadora are free text. Every field is a
 * boxed type, so each getter returns null until its setter runs, and setters store values without
 * checks.
 */
package com.braderix.recargacerta.requests;

public class TelefoneRecargaUsuarioDTO {
    private String apelido;
    private Integer ddd;
    private Long idTelefoneRecarga;
    private Long idUsuario;
    private String operadora;
    /**
     * Held as a number, so leading zeros are lost: a value written as 0987 is kept as 987.
     */
    private Long telefone;

    public String getApelido() {
        return apelido;
    }
    public Integer getDdd() {
        return ddd;
    }
    public Long getIdTelefoneRecarga() {
        return idTelefoneRecarga;
    }
    public Long getIdUsuario() {
        return idUsuario;
    }
    public String getOperadora() {
        return operadora;
    }
    public Long getTelefone() {
        return telefone;
    }
    public void setApelido(String apelido) {
        this.apelido = apelido;
    }
    public void setDdd(Integer ddd) {
        this.ddd = ddd;
    }
    public void setIdTelefoneRecarga(Long idTelefoneRecarga) {
        this.idTelefoneRecarga = idTelefoneRecarga;
    }
    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }
    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }
    public void setTelefone(Long telefone) {
        this.telefone = telefone;
    }

}
