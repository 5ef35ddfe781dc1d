//! Hybrid key encapsulation: X25519 beside ML-KEM-768.

use ml_kem::kem::{Decapsulate, Encapsulate};
use ml_kem::{EncodedSizeUser, KemCore, MlKem768};
use rand::rngs::OsRng;
use sha3::{Digest, Sha3_256};
use x25519_dalek::{PublicKey, StaticSecret};
use zeroize::Zeroizing;

use crate::{invalid, FfiError};

type DecapsulationKey = <MlKem768 as KemCore>::DecapsulationKey;
type EncapsulationKey = <MlKem768 as KemCore>::EncapsulationKey;

const X25519_LEN: usize = 32;
const MLKEM_PK_LEN: usize = 1184;
const MLKEM_SK_LEN: usize = 2400;
const MLKEM_CT_LEN: usize = 1088;

#[derive(uniffi::Record)]
pub struct HybridKeyPair {
    pub classic_public_key: Vec<u8>,
    pub pqc_public_key: Vec<u8>,
    pub classic_private_key: Vec<u8>,
    pub pqc_private_key: Vec<u8>,
}

#[derive(uniffi::Record)]
pub struct PqcKeyPair {
    pub public_key: Vec<u8>,
    pub private_key: Vec<u8>,
}

#[derive(uniffi::Record)]
pub struct HybridEncapsulationOutput {
    pub combined_ciphertext: Vec<u8>,
    pub shared_secret: Vec<u8>,
}

#[uniffi::export]
pub fn generate_pqc_keypair() -> PqcKeyPair {
    let (dk, ek) = MlKem768::generate(&mut OsRng);
    PqcKeyPair { public_key: ek.as_bytes().to_vec(), private_key: dk.as_bytes().to_vec() }
}

#[uniffi::export]
pub fn generate_hybrid_dual_keypair() -> HybridKeyPair {
    let secret = StaticSecret::random_from_rng(OsRng);
    let pqc = generate_pqc_keypair();
    HybridKeyPair {
        classic_public_key: PublicKey::from(&secret).as_bytes().to_vec(),
        pqc_public_key: pqc.public_key,
        classic_private_key: secret.to_bytes().to_vec(),
        pqc_private_key: pqc.private_key,
    }
}

fn x25519_bytes(bytes: &[u8]) -> Result<[u8; X25519_LEN], FfiError> {
    bytes.try_into().map_err(|_| invalid("X25519 keys are 32 bytes"))
}

fn encapsulation_key(bytes: &[u8]) -> Result<EncapsulationKey, FfiError> {
    if bytes.len() != MLKEM_PK_LEN {
        return Err(invalid("ML-KEM-768 public key is 1184 bytes"));
    }
    Ok(EncapsulationKey::from_bytes(bytes.try_into().expect("length checked")))
}

/// SHA3-256 over both secrets, the ephemeral key and both recipient public keys.
fn combine(classic: &[u8], pqc: &[u8], ephemeral: &[u8], x25519_pk: &[u8], mlkem_pk: &[u8]) -> Vec<u8> {
    let mut hasher = Sha3_256::new();
    hasher.update(b"peldefen-hybrid-kem-v1");
    for part in [classic, pqc, ephemeral, x25519_pk, mlkem_pk] {
        hasher.update(part);
    }
    hasher.finalize().to_vec()
}

#[uniffi::export]
pub fn encapsulate_hybrid_dual(
    recipient_x25519_pk: Vec<u8>,
    recipient_mlkem_pk: Vec<u8>,
) -> Result<HybridEncapsulationOutput, FfiError> {
    let recipient = PublicKey::from(x25519_bytes(&recipient_x25519_pk)?);
    let ek = encapsulation_key(&recipient_mlkem_pk)?;
    let ephemeral = StaticSecret::random_from_rng(OsRng);
    let ephemeral_pk = PublicKey::from(&ephemeral);
    let classic = ephemeral.diffie_hellman(&recipient);
    let (ciphertext, pqc) = ek
        .encapsulate(&mut OsRng)
        .map_err(|_| FfiError::CryptoFailure("ML-KEM-768 encapsulation failed".into()))?;
    let shared_secret = combine(
        classic.as_bytes(),
        &pqc,
        ephemeral_pk.as_bytes(),
        &recipient_x25519_pk,
        &recipient_mlkem_pk,
    );
    let combined_ciphertext = [ephemeral_pk.as_bytes(), &ciphertext[..]].concat();
    Ok(HybridEncapsulationOutput { combined_ciphertext, shared_secret })
}

#[uniffi::export]
pub fn decapsulate_hybrid_dual(
    classic_sk: Vec<u8>,
    pqc_sk: Vec<u8>,
    recipient_x25519_pk: Vec<u8>,
    recipient_mlkem_pk: Vec<u8>,
    combined_ciphertext: Vec<u8>,
) -> Result<Vec<u8>, FfiError> {
    let classic_sk = Zeroizing::new(classic_sk);
    let pqc_sk = Zeroizing::new(pqc_sk);
    let secret = StaticSecret::from(x25519_bytes(&classic_sk)?);
    x25519_bytes(&recipient_x25519_pk)?;
    encapsulation_key(&recipient_mlkem_pk)?;
    if pqc_sk.len() != MLKEM_SK_LEN {
        return Err(invalid("ML-KEM-768 private key is 2400 bytes"));
    }
    if combined_ciphertext.len() != X25519_LEN + MLKEM_CT_LEN {
        return Err(invalid("combined ciphertext is 1120 bytes"));
    }
    let dk = DecapsulationKey::from_bytes(pqc_sk.as_slice().try_into().expect("length checked"));
    let (ephemeral_pk, ciphertext) = combined_ciphertext.split_at(X25519_LEN);
    let classic = secret.diffie_hellman(&PublicKey::from(x25519_bytes(ephemeral_pk)?));
    let pqc = dk
        .decapsulate(ciphertext.try_into().expect("length checked"))
        .map_err(|_| FfiError::CryptoFailure("ML-KEM-768 decapsulation failed".into()))?;
    Ok(combine(classic.as_bytes(), &pqc, ephemeral_pk, &recipient_x25519_pk, &recipient_mlkem_pk))
}
